/*
 * Binds the parked-route screen: a RelativeLayout root holding a toolbar, a map container, a
 * minutes-left text, a location button, a bottom layout and two buttons. inflate creates the tree
 * and calls bind, which finds the seven children by id in constructor order and returns them in
 * final fields. If any id cannot be found, bind throws naming the first one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormevio.android.dormevio.R;

public final class RouteParkedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button cancelParkingTimerButton;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView minsLeftText;

  @NonNull
  public final FloatingActionButton myLocationButton;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final Button walkingDirectionsButton;

  /**
   * Private: callers get an instance only from bind, which has checked every argument against
   * null.
   */
  private RouteParkedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull Button cancelParkingTimerButton,
      @NonNull FrameLayout mapContainer, @NonNull TextView minsLeftText,
      @NonNull FloatingActionButton myLocationButton, @NonNull MaterialToolbar toolBar,
      @NonNull Button walkingDirectionsButton) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelParkingTimerButton = cancelParkingTimerButton;
    this.mapContainer = mapContainer;
    this.minsLeftText = minsLeftText;
    this.myLocationButton = myLocationButton;
    this.toolBar = toolBar;
    this.walkingDirectionsButton = walkingDirectionsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated standalone, so its layout attributes that need a parent are
   * not applied.
   */
  @NonNull
  public static RouteParkedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteParkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; with true, addView attaches the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_routeplanner_parked_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteParkedBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the exception after the block names whichever view
    // was missing.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_parking_timer;
      Button cancelParkingTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelParkingTimerButton == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mins_left;
      TextView minsLeftText = ViewBindings.findChildViewById(rootView, id);
      if (minsLeftText == null) {
        break missingId;
      }

      id = R.id.my_location;
      FloatingActionButton myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.walking_directions;
      Button walkingDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (walkingDirectionsButton == null) {
        break missingId;
      }

      // Lookups ran in the constructor's parameter order, and the root is cast last, so a
      // non-RelativeLayout root with all children present throws ClassCastException.
      return new RouteParkedBinding((RelativeLayout) rootView, bottomLayout,
          cancelParkingTimerButton, mapContainer, minsLeftText, myLocationButton, toolBar,
          walkingDirectionsButton);
    }
    // Only the first missing view is reported: with both mins_left and walking_directions absent,
    // the message names mins_left, because bind stops at that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
