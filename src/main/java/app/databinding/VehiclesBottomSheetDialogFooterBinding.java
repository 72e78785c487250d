/*
 * Wraps a layout whose only bound view is its LinearLayoutCompat root, so bind() just checks for
 * null and casts the root, with no children to look up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dormevio.android.dormevio.R;

public final class VehiclesBottomSheetDialogFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private VehiclesBottomSheetDialogFooterBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclesBottomSheetDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vehicles_bottom_sheet_dialog_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesBottomSheetDialogFooterBinding bind(@NonNull View rootView) {
    // With no child lookups there is no labelled error path, so this explicit check is what turns
    // a null root into a NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new VehiclesBottomSheetDialogFooterBinding((LinearLayoutCompat) rootView);
  }
}
