/*
 * Holds references to the views of the route planner traffic detail screen, created by inflating
 * the layout or by binding an existing root. bind looks up four children by id, takes the root
 * itself as rootLayout, then checks the last child. If any lookup fails, it throws with the
 * failing id's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RoutePlannerTrafficDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Same RelativeLayout as the private rootView, because bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView updatedTextView;

  private RoutePlannerTrafficDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentPanel, @NonNull TextView descriptionTextView,
      @NonNull ImageView iconImageView, @NonNull TextView nameTextView,
      @NonNull RelativeLayout rootLayout, @NonNull TextView updatedTextView) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.nameTextView = nameTextView;
    this.rootLayout = rootLayout;
    this.updatedTextView = updatedTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePlannerTrafficDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the bare root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_routeplanner_traffic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePlannerTrafficDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id content_panel maps to the camel-case field contentPanel.
      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Taken from the root by a cast, not a lookup, so id is not updated. A root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.updatedTextView;
      TextView updatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (updatedTextView == null) {
        break missingId;
      }

      // The root is cast once more and passed as both rootView and rootLayout.
      return new RoutePlannerTrafficDetailBinding((RelativeLayout) rootView, contentPanel,
          descriptionTextView, iconImageView, nameTextView, rootLayout, updatedTextView);
    }
    // For example, if updatedTextView is absent, id holds R.id.updatedTextView when the message is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
