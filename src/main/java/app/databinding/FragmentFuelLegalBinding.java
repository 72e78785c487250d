/*
 * Gives typed access to the buttons binding, title text and web view of the fragment_fuel_legal
 * layout. Either overload of inflate builds the tree and ends in bind, which can also take a tree
 * inflated elsewhere. bind looks up the three children by id and fails with a NullPointerException
 * naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class FragmentFuelLegalBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to RelativeLayout, so the layout must be rooted in
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, built by passing the view found at the buttons id to
   * AaDialogButtonsBinding.bind.
   */
  @NonNull
  public final AaDialogButtonsBinding buttons;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final WebView webView;

  private FragmentFuelLegalBinding(@NonNull RelativeLayout rootView,
      @NonNull AaDialogButtonsBinding buttons, @NonNull TextView titleTextView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.titleTextView = titleTextView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuelLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFuelLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. attachToParent true requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_fuel_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuelLegalBinding bind(@NonNull View rootView) {
    AaDialogButtonsBinding buttons = null;
    View _viewOfButtons = null;
    TextView titleTextView = null;
    WebView webView = null;
    int id;
    // The first missing view leaves the block with its id for the error message.
    missingId: {
      id = R.id.buttons;
      _viewOfButtons = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfButtons == null) {
        break missingId;
      }
      buttons = AaDialogButtonsBinding.bind(_viewOfButtons);
      id = R.id.titleTextView;
      titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }
      // The id is web_view while the field is webView; bind looks the view up under web_view.
      id = R.id.web_view;
      webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentFuelLegalBinding((RelativeLayout) rootView, buttons, titleTextView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
