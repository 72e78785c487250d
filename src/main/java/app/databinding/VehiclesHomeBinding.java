/*
 * Binds the activity_vehicles_home layout, whose root is a FrameLayout, to a BottomNavigation, a
 * CoordinatorLayout and a FrameLayout container. The one-argument inflate passes a null parent to
 * the three-argument form, which inflates the layout, optionally attaches it and calls bind. bind
 * resolves the three children in order and throws naming the first absent id, so a returned
 * binding holds all of them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

public final class VehiclesHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout vehicleFragmentContainer;

  private VehiclesHomeBinding(@NonNull FrameLayout root,
      @NonNull BottomNavigation bottomNavigation, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout vehicleFragmentContainer) {
    this.root = root;
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.vehicleFragmentContainer = vehicleFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehiclesHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the addView branch is skipped, so this overload
    // never needs a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclesHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done below by addView. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vehicles_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The layout uses snake_case ids such as bottom_navigation, while the fields are camelCase,
      // so the id spelling follows the XML.
      id = R.id.bottom_navigation;
      BottomNavigation bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_fragment_container;
      FrameLayout vehicleFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFragmentContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, and vehicleFragmentContainer is a separate FrameLayout
      // found among the root's children, not the root itself.
      return new VehiclesHomeBinding((FrameLayout) rootView, bottomNavigation, coordinatorLayout,
          vehicleFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
