/*
 * Binds the add-vehicle screen: a FrameLayout root, an offline text panel and a CoordinatorLayout
 * that holds fragment content. bind fetches the two children by id, reuses the root itself as
 * container, and only then calls the private constructor. inflate with no parent is a shortcut for
 * inflate(inflater, null, false).
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class VehicleAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView offlineTextPanel;

  /**
   * The same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout vehicleFragmentContainer;

  private VehicleAddBinding(@NonNull FrameLayout rootView, @NonNull TextView offlineTextPanel,
      @NonNull FrameLayout container,
      @NonNull CoordinatorLayout vehicleFragmentContainer) {
    this.rootView = rootView;
    this.offlineTextPanel = offlineTextPanel;
    this.container = container;
    this.vehicleFragmentContainer = vehicleFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vehicle_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.offline_text_panel;
      TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since findChildViewById searches only below the
      // root. The cast throws ClassCastException if the root is not a FrameLayout. It runs after
      // the first lookup, so a missing offline panel is reported before a wrong root type.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.vehicle_fragment_container;
      CoordinatorLayout vehicleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFragmentContainer == null) {
        break missingId;
      }

      return new VehicleAddBinding((FrameLayout) rootView, offlineTextPanel, container,
          vehicleFragmentContainer);
    }
    // Reports the first missing id in lookup order: the offline panel, then the fragment
    // container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
