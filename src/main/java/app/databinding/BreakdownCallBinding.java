/*
 * Holds the two buttons of a LinearLayout-rooted view: the call button and the try-again button.
 * Only `bind` is offered, so the caller must already have the inflated view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BreakdownCallBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button callButton;

  public final Button tryAgainButton;

  /**
   * The parameter `callBreakdownButton` is stored as `callButton`, matching the id
   * `button_call_breakdown` rather than the field name.
   */
  private BreakdownCallBinding(@NonNull LinearLayout rootView, @NonNull Button callBreakdownButton,
      @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.callButton = callBreakdownButton;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakdownCallBinding bind(@NonNull View rootView) {
    int id;
    // A missing button breaks out with `id` still set to that button's id, so the message below
    // names it.
    missingId: {
      id = R.id.button_call_breakdown;
      Button callBreakdownButton = ViewBindings.findChildViewById(rootView, id);
      if (callBreakdownButton == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Throws `ClassCastException` if the root given is not a LinearLayout.
      return new BreakdownCallBinding((LinearLayout) rootView, callBreakdownButton, tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
