/*
 * Binds the email sign-in screen under a CoordinatorLayout root: an email input in a
 * CustomTextInputLayout with its title, body text, log-in and continue-as-guest buttons, a scroll
 * view and a progress view. inflate inflates detached, attaches if asked and calls bind. bind
 * resolves eight child ids in order and reuses the root as the layout field. It either returns a
 * fully populated binding or throws NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button continueAsGuestButton;

  /**
   * Same object as the root view: bind stores the cast root here, so layout and getRoot() return
   * one instance.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  /**
   * Found through the id emailTextView and typed as EditText; the field name does not match the
   * id.
   */
  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailTitleTextView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView loginScrollView;

  /**
   * Filled from the view with id progressBar, typed as AAFestivalsProgressView.
   */
  @NonNull
  public final AAFestivalsProgressView progressView;

  @NonNull
  public final TextView bodyTextView;

  private SignInBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button continueAsGuestButton, @NonNull CoordinatorLayout layout,
      @NonNull CustomTextInputLayout emailLayout, @NonNull EditText emailEditText,
      @NonNull TextView emailTitleTextView, @NonNull Button loginButton,
      @NonNull ScrollView loginScrollView, @NonNull AAFestivalsProgressView progressView,
      @NonNull TextView bodyTextView) {
    this.rootView = rootView;
    this.continueAsGuestButton = continueAsGuestButton;
    this.layout = layout;
    this.emailLayout = emailLayout;
    this.emailEditText = emailEditText;
    this.emailTitleTextView = emailTitleTextView;
    this.loginButton = loginButton;
    this.loginScrollView = loginScrollView;
    this.progressView = progressView;
    this.bodyTextView = bodyTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the CoordinatorLayout root for bind. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continueAsGuest;
      Button continueAsGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (continueAsGuestButton == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a layout missing continueAsGuest reports that id
      // even when its root is not a CoordinatorLayout. Otherwise a wrong root type throws
      // ClassCastException here.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.emailLayout;
      CustomTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_scroll_layout;
      ScrollView loginScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AAFestivalsProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.text_body;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // rootView appears twice, once as the private root and once as layout, both cast to
      // CoordinatorLayout.
      return new SignInBinding((CoordinatorLayout) rootView, continueAsGuestButton, layout,
          emailLayout, emailEditText, emailTitleTextView, loginButton, loginScrollView, progressView,
          bodyTextView);
    }
    // Reached only through break; getResourceName converts the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
