/*
 * Binds the parking-timer-finished layout: a LinearLayout holding a title, a message and one
 * positive button. The one-argument `inflate` creates a detached view, and the three-argument form
 * can add it to a parent. Both then call `bind`, which resolves the three children or throws
 * `NullPointerException` naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ParkingTimerFinishedBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView dialogMessage;

  /**
   * Found through the id `dialog_positive_button`, not an id named after the field.
   */
  public final Button positiveButton;

  public final TextView dialogTitle;

  private ParkingTimerFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogMessage, @NonNull Button positiveButton,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.positiveButton = positiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingTimerFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingTimerFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the new root; it is added to the parent
    // below only when asked.
    View root = inflater.inflate(R.layout.activity_routeplanner_parking_timer_finished, parent, false);
    // `parent` must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingTimerFinishedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws `ClassCastException`.
      return new ParkingTimerFinishedBinding((LinearLayout) rootView, dialogMessage,
          positiveButton, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
