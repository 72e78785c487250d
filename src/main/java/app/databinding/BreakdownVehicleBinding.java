/*
 * Binds the breakdown vehicle activity layout: a LinearLayout root holding a coordinator layout, a
 * progress view, title and subtitle texts, a custom toolbar and a RecyclerView list. The inflate
 * overloads inflate the layout without attaching it, add it to a parent if asked, and pass the
 * root to bind. bind looks up the six ids in a fixed order. It either returns the holder or throws
 * a NullPointerException naming the first id it did not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public final class BreakdownVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Found under the id progress_bar.
   */
  @NonNull
  public final AAFestivalsProgressView progressView;

  /**
   * Found under sub_title; titleText is found under title.
   */
  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AABreakdownToolbar toolBar;

  /**
   * Found under the id vehicles.
   */
  @NonNull
  public final RecyclerView vehiclesList;

  private BreakdownVehicleBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AAFestivalsProgressView progressView, @NonNull TextView subTitleText,
      @NonNull TextView titleText, @NonNull AABreakdownToolbar toolBar,
      @NonNull RecyclerView vehiclesList) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.progressView = progressView;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.toolBar = toolBar;
    this.vehiclesList = vehiclesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakdownVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that inflate returns this layout's own root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_breakdown_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownVehicleBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The generic lookup takes its type from the variable, so if this id belongs to a view of
      // another class, the assignment throws ClassCastException instead of yielding null.
      AAFestivalsProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      AABreakdownToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.vehicles;
      RecyclerView vehiclesList = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesList == null) {
        break missingId;
      }

      // The arguments follow the private constructor's order, and the cast needs the root to be a
      // LinearLayout.
      return new BreakdownVehicleBinding((LinearLayout) rootView, coordinatorLayout, progressView,
          subTitleText, titleText, toolBar, vehiclesList);
    }
    // Reached only by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
