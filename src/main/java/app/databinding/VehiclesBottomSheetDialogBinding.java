/*
 * Typed access to the vehicles bottom sheet layout: a LinearLayoutCompat root, a RecyclerView for
 * vehicles and a toolbar. Both inflate() overloads end in bind(). bind() requires
 * recycler_view_vehicles and then tool_bar_bottom_sheet, and throws a NullPointerException naming
 * whichever is missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehiclesBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView recyclerViewVehicles;

  @NonNull
  public final MaterialToolbar toolBarBottomSheet;

  private VehiclesBottomSheetDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recyclerViewVehicles, @NonNull MaterialToolbar toolBarBottomSheet) {
    this.rootView = rootView;
    this.recyclerViewVehicles = recyclerViewVehicles;
    this.toolBarBottomSheet = toolBarBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclesBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached, and the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclesBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vehicles_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_vehicles;
      RecyclerView recyclerViewVehicles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVehicles == null) {
        break missingId;
      }

      id = R.id.tool_bar_bottom_sheet;
      MaterialToolbar toolBarBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBottomSheet == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported ahead
      // of a root of the wrong type.
      return new VehiclesBottomSheetDialogBinding((LinearLayoutCompat) rootView,
          recyclerViewVehicles, toolBarBottomSheet);
    }
    // If recycler_view_vehicles is missing, the toolbar is never checked, so one exception reports
    // at most one missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
