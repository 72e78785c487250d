/*
 * View binding for the activity_routeplanner_start_row layout, whose root is a RelativeLayout.
 * inflate creates the row and passes it to bind. bind finds the end image, step information text
 * and step yellow line by ID. It casts the root so the same view is returned by getRoot and held
 * in container. A missing child makes bind throw a NullPointerException that names the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class RoutePlannerStartRowBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView endImage;

  @androidx.annotation.NonNull
  public final android.widget.TextView stepInformation;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout container;

  @androidx.annotation.NonNull
  public final android.view.View stepYellowLine;

  /**
   * Only bind constructs this, so every field has been checked for null; rootView and container
   * are the same RelativeLayout.
   */
  private RoutePlannerStartRowBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView endImage,
      @androidx.annotation.NonNull android.widget.TextView stepInformation,
      @androidx.annotation.NonNull android.widget.RelativeLayout container,
      @androidx.annotation.NonNull android.view.View stepYellowLine) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.stepInformation = stepInformation;
    this.container = container;
    this.stepYellowLine = stepYellowLine;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RoutePlannerStartRowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated detached and only added to parent when attachToParent is true;
    // the binding wraps the row root either way.
    View root = inflater.inflate(R.layout.activity_routeplanner_start_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RoutePlannerStartRowBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.end_image;
      // Checked in order end_image, step_information, step_yellow_line; the first one missing is
      // the one reported.
      android.widget.ImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.step_information;
      android.widget.TextView stepInformation = ViewBindings.findChildViewById(rootView, id);
      if (stepInformation == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes the first two lookups and then throws
      // ClassCastException here.
      android.widget.RelativeLayout container = (android.widget.RelativeLayout) rootView;

      id = R.id.step_yellow_line;
      // Typed as plain View, so any view with this ID is accepted; only its absence stops binding.
      android.view.View stepYellowLine = ViewBindings.findChildViewById(rootView, id);
      if (stepYellowLine == null) {
        break missingId;
      }

      return new RoutePlannerStartRowBinding((android.widget.RelativeLayout) rootView, endImage,
          stepInformation, container, stepYellowLine);
    }
    // Only break leads here, and each break comes right after id is set, so the message names the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
