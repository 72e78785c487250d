/*
 * Holds typed references to a traffic filter panel: a clear-all button and five checkboxes under a
 * LinearLayout root. inflate creates the view and hands it to bind. bind looks up the six children
 * by id in a fixed order, stopping at the first missing one, and only then passes all of them to
 * the private constructor. Every field is final and set once, so later changes to the view tree do
 * not update these references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class PoiTrafficFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The clear-all button is the first id checked, so a layout missing it reports that id even if
   * checkboxes are also missing.
   */
  @NonNull
  public final Button clearAll;

  @NonNull
  public final CheckBox congestionCheckbox;

  @NonNull
  public final CheckBox incidentCheckbox;

  @NonNull
  public final CheckBox laneClosedCheckbox;

  @NonNull
  public final CheckBox roadBlockedCheckbox;

  @NonNull
  public final CheckBox roadworksCheckbox;

  private PoiTrafficFilterBinding(@NonNull LinearLayout rootView, @NonNull Button clearAll,
      @NonNull CheckBox congestionCheckbox, @NonNull CheckBox incidentCheckbox,
      @NonNull CheckBox laneClosedCheckbox, @NonNull CheckBox roadBlockedCheckbox,
      @NonNull CheckBox roadworksCheckbox) {
    this.rootView = rootView;
    this.clearAll = clearAll;
    this.congestionCheckbox = congestionCheckbox;
    this.incidentCheckbox = incidentCheckbox;
    this.laneClosedCheckbox = laneClosedCheckbox;
    this.roadBlockedCheckbox = roadBlockedCheckbox;
    this.roadworksCheckbox = roadworksCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiTrafficFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater; the flag below is the only path that adds the
    // view to parent, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.poi_traffic_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiTrafficFilterBinding bind(@NonNull View rootView) {
    // Keeps the id being searched so the error after the block can report it.
    int id;
    missingId: {
      id = R.id.clear_all;
      Button clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.congestion_checkbox;
      CheckBox congestionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (congestionCheckbox == null) {
        break missingId;
      }

      id = R.id.incident_checkbox;
      CheckBox incidentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (incidentCheckbox == null) {
        break missingId;
      }

      id = R.id.lane_closed_checkbox;
      CheckBox laneClosedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (laneClosedCheckbox == null) {
        break missingId;
      }

      id = R.id.road_blocked_checkbox;
      CheckBox roadBlockedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (roadBlockedCheckbox == null) {
        break missingId;
      }

      id = R.id.roadworks_checkbox;
      CheckBox roadworksCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (roadworksCheckbox == null) {
        break missingId;
      }

      // LinearLayout is the required root type; anything else throws ClassCastException at this
      // cast.
      return new PoiTrafficFilterBinding((LinearLayout) rootView, clearAll, congestionCheckbox,
          incidentCheckbox, laneClosedCheckbox, roadBlockedCheckbox, roadworksCheckbox);
    }
    // For example, a layout without roadworks_checkbox passes the first five lookups, breaks out
    // at the sixth, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
