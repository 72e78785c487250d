/*
 * Holds references to the views of the vehicle list row, whose root is a CardView. It is created
 * by inflating the layout or by binding an existing root. bind checks nine children by id, turning
 * snake-case ids into camel-case fields. It builds the binding only when all nine are found;
 * otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class VehicleListRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button addVehicle;

  @NonNull
  public final TextView brc;

  @NonNull
  public final TextView counter;

  @NonNull
  public final TextView covered;

  @NonNull
  public final FrameLayout transitionView;

  @NonNull
  public final LinearLayout vehicleDetailsLayout;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleReg;

  private VehicleListRowBinding(@NonNull CardView rootView, @NonNull Button addVehicle,
      @NonNull TextView brc, @NonNull TextView counter, @NonNull TextView covered,
      @NonNull FrameLayout transitionView, @NonNull LinearLayout vehicleDetailsLayout,
      @NonNull ImageView vehicleImage, @NonNull TextView vehicleModel,
      @NonNull TextView vehicleReg) {
    this.rootView = rootView;
    this.addVehicle = addVehicle;
    this.brc = brc;
    this.counter = counter;
    this.covered = covered;
    this.transitionView = transitionView;
    this.vehicleDetailsLayout = vehicleDetailsLayout;
    this.vehicleImage = vehicleImage;
    this.vehicleModel = vehicleModel;
    this.vehicleReg = vehicleReg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the bare root. parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_vehicle_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleListRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block with id left at that view's id, so
    // construction is skipped.
    missingId: {
      // add_vehicle becomes addVehicle. transition_view, vehicle_details_layout, vehicle_image,
      // vehicle_model and vehicle_reg are converted the same way.
      id = R.id.add_vehicle;
      Button addVehicle = ViewBindings.findChildViewById(rootView, id);
      if (addVehicle == null) {
        break missingId;
      }

      id = R.id.brc;
      TextView brc = ViewBindings.findChildViewById(rootView, id);
      if (brc == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.covered;
      TextView covered = ViewBindings.findChildViewById(rootView, id);
      if (covered == null) {
        break missingId;
      }

      id = R.id.transition_view;
      FrameLayout transitionView = ViewBindings.findChildViewById(rootView, id);
      if (transitionView == null) {
        break missingId;
      }

      id = R.id.vehicle_details_layout;
      LinearLayout vehicleDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_reg;
      TextView vehicleReg = ViewBindings.findChildViewById(rootView, id);
      if (vehicleReg == null) {
        break missingId;
      }

      // The CardView cast happens only after all nine lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new VehicleListRowBinding((CardView) rootView, addVehicle, brc, counter, covered,
          transitionView, vehicleDetailsLayout, vehicleImage, vehicleModel, vehicleReg);
    }
    // For example, a row layout without vehicle_reg reaches here with id equal to
    // R.id.vehicle_reg, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
