/*
 * Binds a RelativeLayout holding two TextViews, a button text and an extra text. Only bind is
 * offered, so the view tree must be inflated elsewhere and passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ButtonWithExtraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonTextView;

  @NonNull
  public final TextView extraTextView;

  /**
   * The same object that getRoot returns, exposed under this name as well.
   */
  @NonNull
  public final RelativeLayout layout;

  private ButtonWithExtraBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull TextView buttonTextView,
      @NonNull TextView extraTextView) {
    this.rootView = rootView;
    this.buttonTextView = buttonTextView;
    this.extraTextView = extraTextView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonWithExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup: a root of another type throws ClassCastException before
      // the missing-id check.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.buttonTextView;
      TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      id = R.id.extraTextView;
      TextView extraTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraTextView == null) {
        break missingId;
      }

      return new ButtonWithExtraBinding((RelativeLayout) rootView, layout, buttonTextView,
          extraTextView);
    }
    // Only the two TextView ids can reach here, since the root is never looked up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
