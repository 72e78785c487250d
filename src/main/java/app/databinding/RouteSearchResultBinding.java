/*
 * Binds the route search result panel: origin, via and destination texts, buttons to edit the
 * start, add a via point and get a route, a save-place image, and checkboxes to avoid motorways
 * and tolls. inflate creates the layout detached and hands its root to bind, which resolves the
 * nine children in turn and builds the binding only when all of them exist, so the public fields
 * never hold null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RouteSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All nine public fields are final and set only in the private constructor, so a binding never
   * changes which views it points to.
   */
  @NonNull
  public final Button addVia;

  @NonNull
  public final CheckBox avoidMotorways;

  @NonNull
  public final CheckBox avoidTolls;

  @NonNull
  public final Button editStart;

  @NonNull
  public final TextView from;

  @NonNull
  public final Button getRoute;

  @NonNull
  public final ImageView savePlace;

  @NonNull
  public final TextView to;

  @NonNull
  public final TextView via;

  private RouteSearchResultBinding(@NonNull LinearLayout rootView, @NonNull Button addVia,
      @NonNull CheckBox avoidMotorways, @NonNull CheckBox avoidTolls, @NonNull Button editStart,
      @NonNull TextView from, @NonNull Button getRoute, @NonNull ImageView savePlace,
      @NonNull TextView to, @NonNull TextView via) {
    this.rootView = rootView;
    this.addVia = addVia;
    this.avoidMotorways = avoidMotorways;
    this.avoidTolls = avoidTolls;
    this.editStart = editStart;
    this.from = from;
    this.getRoute = getRoute;
    this.savePlace = savePlace;
    this.to = to;
    this.via = via;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the panel's own root rather than parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_routeplanner_search_result, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSearchResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each find, so when a lookup fails and breaks out, the exception
      // below names exactly that view.
      id = R.id.addViaButton;
      Button addVia = ViewBindings.findChildViewById(rootView, id);
      if (addVia == null) {
        break missingId;
      }

      id = R.id.avoidMotorwaysCheckbox;
      CheckBox avoidMotorways = ViewBindings.findChildViewById(rootView, id);
      if (avoidMotorways == null) {
        break missingId;
      }

      id = R.id.avoidTollsCheckbox;
      CheckBox avoidTolls = ViewBindings.findChildViewById(rootView, id);
      if (avoidTolls == null) {
        break missingId;
      }

      id = R.id.editStartButton;
      Button editStart = ViewBindings.findChildViewById(rootView, id);
      if (editStart == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.getRouteButton;
      Button getRoute = ViewBindings.findChildViewById(rootView, id);
      if (getRoute == null) {
        break missingId;
      }

      id = R.id.savePlaceImageView;
      ImageView savePlace = ViewBindings.findChildViewById(rootView, id);
      if (savePlace == null) {
        break missingId;
      }

      id = R.id.toTextView;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.viaTextView;
      TextView via = ViewBindings.findChildViewById(rootView, id);
      if (via == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all lookups have succeeded.
      return new RouteSearchResultBinding((LinearLayout) rootView, addVia, avoidMotorways,
          avoidTolls, editStart, from, getRoute, savePlace, to, via);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id, but here id always
    // comes from R.id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
