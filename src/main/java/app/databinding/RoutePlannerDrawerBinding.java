/*
 * Wraps the routeplanner_drawer layout, a LinearLayout root with six children: three text views, a
 * button, a RelativeLayout and a RecyclerView. inflate creates the tree and hands it to bind. bind
 * looks up each child by id in declaration order and constructs the binding only when all six are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoutePlannerDrawerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView distanceTextView;

  public final TextView durationTextView;

  public final Button navigationButton;

  public final TextView navigationTextView;

  /**
   * Filled from R.id.route_selection. This is the only id here written in snake case; the other
   * five ids match their field names exactly.
   */
  public final RelativeLayout routeSelection;

  public final RecyclerView stepRecyclerView;

  private RoutePlannerDrawerBinding(LinearLayout rootView,
      TextView distanceTextView, TextView durationTextView,
      Button navigationButton, TextView navigationTextView,
      RelativeLayout routeSelection, RecyclerView stepRecyclerView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.navigationButton = navigationButton;
    this.navigationTextView = navigationTextView;
    this.routeSelection = routeSelection;
    this.stepRecyclerView = stepRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RoutePlannerDrawerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the root's layout
    // params. The optional addView comes afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.routeplanner_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoutePlannerDrawerBinding bind(View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Break target for every failed lookup. After a break, id names the missing child, and the
    // children after it are never searched.
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.navigationButton;
      Button navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.navigationTextView;
      TextView navigationTextView = ViewBindings.findChildViewById(rootView, id);
      if (navigationTextView == null) {
        break missingId;
      }

      id = R.id.route_selection;
      RelativeLayout routeSelection = ViewBindings.findChildViewById(rootView, id);
      if (routeSelection == null) {
        break missingId;
      }

      id = R.id.stepRecyclerView;
      RecyclerView stepRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stepRecyclerView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root cast throws
      // ClassCastException for a root that is not a LinearLayout.
      return new RoutePlannerDrawerBinding((LinearLayout) rootView, distanceTextView,
          durationTextView, navigationButton, navigationTextView, routeSelection,
          stepRecyclerView);
    }
    // Converts the numeric id into its resource name so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
