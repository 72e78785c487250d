/*
 * Binds the email-link sign-in fragment: a WebView, a progress view, and an error card with a
 * title, a message and two buttons. inflate builds the tree and hands it to bind. bind finds seven
 * children in a fixed order and either builds the binding around the FrameLayout root or throws
 * naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public final class FragmentSignInEmailLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view with id cancelButton.
   */
  @NonNull
  public final Button closeButton;

  /**
   * Holds expiredCard; errorMessageText below holds expiredTextView.
   */
  @NonNull
  public final CardView errorLayout;

  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  /**
   * Holds titleTextView; retryButton below holds tryAgainButton.
   */
  @NonNull
  public final TextView errorTitleText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final WebView webView;

  private FragmentSignInEmailLinkBinding(@NonNull final FrameLayout rootView,
      @NonNull final Button cancelButton, @NonNull final CardView expiredCard,
      @NonNull final TextView expiredTextView,
      @NonNull final AAFestivalsProgressView progressBar, @NonNull final TextView titleTextView,
      @NonNull final Button tryAgainButton, @NonNull final WebView webView) {
    this.rootView = rootView;
    this.closeButton = cancelButton;
    this.errorLayout = expiredCard;
    this.errorMessageText = expiredTextView;
    this.progressBar = progressBar;
    this.errorTitleText = titleTextView;
    this.retryButton = tryAgainButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInEmailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A null parent with attachToParent true throws
    // NullPointerException at addView.
    final View root = inflater.inflate(R.layout.fragment_sign_in_email_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInEmailLinkBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups start with cancelButton and end with webView. The first view not found ends the
    // block and becomes the id that is reported.
    missingId: {
      id = R.id.cancelButton;
      final Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.expiredCard;
      final CardView expiredCard = ViewBindings.findChildViewById(rootView, id);
      if (expiredCard == null) {
        break missingId;
      }

      id = R.id.expiredTextView;
      final TextView expiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiredTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      final AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      final TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      final Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.webView;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentSignInEmailLinkBinding((FrameLayout) rootView, cancelButton, expiredCard,
          expiredTextView, progressBar, titleTextView, tryAgainButton, webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
