/*
 * Binds the parking-detail screen of the route planner: inflate creates the view tree and passes
 * its root to bind, which looks up ten child views by id in a fixed order and hands them, with the
 * root cast to LinearLayout, to the private constructor. The first id that yields no view stops
 * bind and throws, so a returned instance never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RouteplannerParkingDetailBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView addressText;

  public final RelativeLayout benefitsRow;

  public final Button callButton;

  public final TextView distanceText;

  public final Button routeButton;

  public final TableLayout containerLayout;

  public final TextView nameText;

  public final ImageView parkingIcon;

  public final Button setParkingTimerButton;

  public final MaterialToolbar toolBar;

  private RouteplannerParkingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressText, @NonNull RelativeLayout benefitsRow,
      @NonNull Button callButton, @NonNull TextView distanceText, @NonNull Button routeButton,
      @NonNull TableLayout containerLayout, @NonNull TextView nameText,
      @NonNull ImageView parkingIcon, @NonNull Button setParkingTimerButton,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.benefitsRow = benefitsRow;
    this.callButton = callButton;
    this.distanceText = distanceText;
    this.routeButton = routeButton;
    this.containerLayout = containerLayout;
    this.nameText = nameText;
    this.parkingIcon = parkingIcon;
    this.setParkingTimerButton = setParkingTimerButton;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteplannerParkingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteplannerParkingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_routeplanner_parking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteplannerParkingDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception.
    int id;
    // Failed lookups break out of this block to the throw after it, with id left at the failing
    // id.
    missingId: {
      // Several field names differ from their ids, such as address_value to addressText, call to
      // callButton, get_route_button to routeButton and layout_container to containerLayout; the
      // R.id constant here, not the field name, must match the layout.
      id = R.id.address_value;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.benefits_row;
      RelativeLayout benefitsRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitsRow == null) {
        break missingId;
      }

      id = R.id.call;
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.get_route_button;
      Button routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      id = R.id.layout_container;
      // The container is typed as a TableLayout, so the view with this id must be a TableLayout or
      // a subclass; any other type throws ClassCastException at this assignment rather than the
      // missing-view exception.
      TableLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.parking_icon;
      ImageView parkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingIcon == null) {
        break missingId;
      }

      id = R.id.set_parking_timer;
      Button setParkingTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimerButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list; several neighbours share a
      // type, so a swap between, say, callButton and routeButton would compile and bind the wrong
      // view.
      return new RouteplannerParkingDetailBinding((LinearLayout) rootView, addressText, benefitsRow,
          callButton, distanceText, routeButton, containerLayout, nameText, parkingIcon,
          setParkingTimerButton, toolBar);
    }
    // The message carries the full resource name of the id that failed, for example one ending in
    // id/set_parking_timer if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
