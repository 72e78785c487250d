/*
 * View binding for the activity_find_my_commute_row layout, whose root is an AppCompat Toolbar.
 * inflate builds the row from the layout, optionally adds it to a parent, and hands it to bind.
 * bind looks up the from-here-to-place text, the distance text and the set-place button by ID, and
 * casts the root to Toolbar so that it serves both as getRoot and as the public rootToolbar field.
 * Unlike some sibling bindings it offers only the three-argument inflate. A missing child ends in
 * a NullPointerException naming its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class FindMyCommuteRowBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView fromHereToPlace;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar rootToolbar;

  @androidx.annotation.NonNull
  public final android.widget.TextView placeDistance;

  @androidx.annotation.NonNull
  public final android.widget.Button setPlaceButton;

  /**
   * rootView and rootToolbar are the same Toolbar instance; the constructor is private so that
   * only bind, after its checks, creates instances.
   */
  private FindMyCommuteRowBinding(@androidx.annotation.NonNull androidx.appcompat.widget.Toolbar rootView,
      @androidx.annotation.NonNull android.widget.TextView fromHereToPlace,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar rootToolbar,
      @androidx.annotation.NonNull android.widget.TextView placeDistance,
      @androidx.annotation.NonNull android.widget.Button setPlaceButton) {
    this.rootView = rootView;
    this.fromHereToPlace = fromHereToPlace;
    this.rootToolbar = rootToolbar;
    this.placeDistance = placeDistance;
    this.setPlaceButton = setPlaceButton;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FindMyCommuteRowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent's layout params still
    // apply to the inflated root.
    View root = inflater.inflate(R.layout.activity_find_my_commute_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FindMyCommuteRowBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.from_here_to_place;
      // This lookup runs before the root is cast, so a missing from_here_to_place view is reported
      // even when the root is not a Toolbar.
      android.widget.TextView fromHereToPlace = ViewBindings.findChildViewById(rootView, id);
      if (fromHereToPlace == null) {
        break missingId;
      }

      // The cast sits between lookups: a non-Toolbar root throws ClassCastException only after
      // from_here_to_place has been found.
      androidx.appcompat.widget.Toolbar rootToolbar = (androidx.appcompat.widget.Toolbar) rootView;

      id = R.id.place_distance;
      android.widget.TextView placeDistance = ViewBindings.findChildViewById(rootView, id);
      if (placeDistance == null) {
        break missingId;
      }

      id = R.id.set_place;
      // The button is fetched by R.id.set_place but stored as setPlaceButton; a view with that ID
      // that is not a Button throws ClassCastException at this assignment.
      android.widget.Button setPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (setPlaceButton == null) {
        break missingId;
      }

      return new FindMyCommuteRowBinding((androidx.appcompat.widget.Toolbar) rootView, fromHereToPlace,
          rootToolbar, placeDistance, setPlaceButton);
    }
    // The exception message uses the resource name of the last ID assigned, which is the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
