/*
 * Binds the add-reminder screen, whose ConstraintLayout root holds an offline text panel and a
 * CoordinatorLayout fragment container, to typed fields. The parent-less inflate calls the full
 * inflate with null and false. That inflates the layout, attaches it only when asked, and passes
 * the root to bind. bind finds both children by id and throws, naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class VehicleAddReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offlineTextPanel;

  @NonNull
  public final CoordinatorLayout vehicleFragmentContainer;

  private VehicleAddReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView offlineTextPanel,
      @NonNull CoordinatorLayout vehicleFragmentContainer) {
    this.rootView = rootView;
    this.offlineTextPanel = offlineTextPanel;
    this.vehicleFragmentContainer = vehicleFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleAddReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleAddReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vehicle_add_view_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleAddReminderBinding bind(@NonNull View rootView) {
    int id;
    // Unlike VehicleAddBinding, the root is not exposed as a separate field, though both bindings
    // look up the same two ids.
    missingId: {
      id = R.id.offline_text_panel;
      TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      id = R.id.vehicle_fragment_container;
      CoordinatorLayout vehicleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFragmentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, else the cast throws ClassCastException.
      return new VehicleAddReminderBinding((ConstraintLayout) rootView, offlineTextPanel,
          vehicleFragmentContainer);
    }
    // For example, a layout lacking vehicle_fragment_container gets past the panel lookup and
    // fails here with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
