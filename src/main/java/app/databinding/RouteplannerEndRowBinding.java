/*
 * Binds the last row of the route planner step list: an end image, a step information text and a
 * plain View named stepYellowLine, all under a RelativeLayout root. inflate() passes the new root
 * to bind(). bind() looks up three children in order, uses the root itself as stepRow, and throws
 * a NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RouteplannerEndRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView endImage;

  @NonNull
  public final TextView stepInformation;

  @NonNull
  public final RelativeLayout stepRow;

  /**
   * Typed only as View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View stepYellowLine;

  private RouteplannerEndRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView endImage,
      @NonNull TextView stepInformation, @NonNull RelativeLayout stepRow,
      @NonNull View stepYellowLine) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.stepInformation = stepInformation;
    this.stepRow = stepRow;
    this.stepYellowLine = stepYellowLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteplannerEndRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_routeplanner_end_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteplannerEndRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.end_image;
      ImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.step_information;
      TextView stepInformation = ViewBindings.findChildViewById(rootView, id);
      if (stepInformation == null) {
        break missingId;
      }

      // stepRow is the root, not a child. A root that is not a RelativeLayout throws
      // ClassCastException here, after end_image and step_information have been found.
      RelativeLayout stepRow = (RelativeLayout) rootView;

      id = R.id.step_yellow_line;
      View stepYellowLine = ViewBindings.findChildViewById(rootView, id);
      if (stepYellowLine == null) {
        break missingId;
      }

      return new RouteplannerEndRowBinding((RelativeLayout) rootView, endImage, stepInformation,
          stepRow, stepYellowLine);
    }
    // For example, a layout without step_yellow_line fails here with that ID's resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
