/*
 * Binds the detailed parking card for the route planner: a RelativeLayout root with an icon,
 * street, distance, opening-hours and cost texts, three buttons and a content panel. Either call
 * inflate, which ends in bind, or call bind on an existing root. bind looks up nine children by id
 * in the order written and stops at the first absent one to report its resource name; otherwise
 * every field is set and non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RoutePlannerParkingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final Button cta1;

  @NonNull
  public final Button cta2;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView hoursOpen;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button more;

  @NonNull
  public final TextView parkingCost;

  /**
   * Refers to the same object as rootView, not a child, so callers may use either reference.
   */
  @NonNull
  public final RelativeLayout parkingRoot;

  @NonNull
  public final TextView street;

  private RoutePlannerParkingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentPanel, @NonNull Button cta1, @NonNull Button cta2,
      @NonNull TextView distance, @NonNull TextView hoursOpen, @NonNull ImageView icon,
      @NonNull Button more, @NonNull TextView parkingCost, @NonNull RelativeLayout parkingRoot,
      @NonNull TextView street) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.distance = distance;
    this.hoursOpen = hoursOpen;
    this.icon = icon;
    this.more = more;
    this.parkingCost = parkingCost;
    this.parkingRoot = parkingRoot;
    this.street = street;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePlannerParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the parking card's own root rather than parent,
    // while parent still provides its layout params.
    View root = inflater.inflate(R.layout.routeplanner_parking_detailed, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePlannerParkingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.cta1Button;
      Button cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2Button;
      Button cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.hoursOpenTextView;
      TextView hoursOpen = ViewBindings.findChildViewById(rootView, id);
      if (hoursOpen == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.moreButton;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.parkingCostTextView;
      TextView parkingCost = ViewBindings.findChildViewById(rootView, id);
      if (parkingCost == null) {
        break missingId;
      }

      // parkingRoot is the root itself and needs no lookup, so no break can follow it; id still
      // holds parkingCostTextView at this point but is not read for this step.
      RelativeLayout parkingRoot = (RelativeLayout) rootView;

      id = R.id.streetTextView;
      TextView street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as parkingRoot, and it must be a
      // RelativeLayout or the cast throws ClassCastException.
      return new RoutePlannerParkingBinding((RelativeLayout) rootView, contentPanel, cta1, cta2,
          distance, hoursOpen, icon, more, parkingCost, parkingRoot, street);
    }
    // Example: if only streetTextView is absent, every earlier lookup succeeds and the message
    // names streetTextView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
