/*
 * Holds references to the views of the service reminder tile row, created by inflating the layout
 * or by binding an existing root. bind fetches five children by id and takes the root itself as
 * the content layout. It builds the binding only if every lookup succeeds, and otherwise throws
 * with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ServiceReminderTileRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView even though it is named as a button. It is found by the id
   * setVehicleReminderBtn.
   */
  @NonNull
  public final TextView setVehicleReminderButton;

  /**
   * The root layout itself, the same object as the private rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView vehicleReminderHeading;

  @NonNull
  public final ImageView vehicleReminderSectionClose;

  @NonNull
  public final TextView vehicleReminderSubHeading;

  @NonNull
  public final TextView vehicleReminderVrn;

  private ServiceReminderTileRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView setVehicleReminderButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView vehicleReminderHeading, @NonNull ImageView vehicleReminderSectionClose,
      @NonNull TextView vehicleReminderSubHeading, @NonNull TextView vehicleReminderVrn) {
    this.rootView = rootView;
    this.setVehicleReminderButton = setVehicleReminderButton;
    this.contentLayout = contentLayout;
    this.vehicleReminderHeading = vehicleReminderHeading;
    this.vehicleReminderSectionClose = vehicleReminderSectionClose;
    this.vehicleReminderSubHeading = vehicleReminderSubHeading;
    this.vehicleReminderVrn = vehicleReminderVrn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceReminderTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the bare root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.service_reminder_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceReminderTileRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id holding that view's id, so the constructor call is
    // skipped.
    missingId: {
      id = R.id.setVehicleReminderBtn;
      TextView setVehicleReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (setVehicleReminderButton == null) {
        break missingId;
      }

      // Cast rather than looked up, so id keeps the previous value. A root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.vehicleReminderHeading;
      TextView vehicleReminderHeading = ViewBindings.findChildViewById(rootView, id);
      if (vehicleReminderHeading == null) {
        break missingId;
      }

      id = R.id.vehicleReminderSectionClose;
      ImageView vehicleReminderSectionClose = ViewBindings.findChildViewById(rootView, id);
      if (vehicleReminderSectionClose == null) {
        break missingId;
      }

      id = R.id.vehicleReminderSubHeading;
      TextView vehicleReminderSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (vehicleReminderSubHeading == null) {
        break missingId;
      }

      // The id vehicleReminderVRN maps to the field vehicleReminderVrn.
      id = R.id.vehicleReminderVRN;
      TextView vehicleReminderVrn = ViewBindings.findChildViewById(rootView, id);
      if (vehicleReminderVrn == null) {
        break missingId;
      }

      // contentLayout is passed twice, filling both the private root and the public contentLayout
      // field.
      return new ServiceReminderTileRowBinding(contentLayout,
          setVehicleReminderButton, contentLayout, vehicleReminderHeading,
          vehicleReminderSectionClose, vehicleReminderSubHeading, vehicleReminderVrn);
    }
    // For example, if vehicleReminderSectionClose is missing, the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
