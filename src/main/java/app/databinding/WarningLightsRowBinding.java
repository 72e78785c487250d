/*
 * Binds one row: a RelativeLayout root holding a description text and an image. inflate creates
 * the row, and bind fetches the two children by id, throwing a NullPointerException that names the
 * first one missing. The root is exposed both through getRoot and through the public
 * warningLightContainer field.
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

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WarningLightsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView warningLightDescription;

  @NonNull
  public final ImageView warningLightImage;

  /**
   * Same object as root; it is filled from the cast rootView, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout warningLightContainer;

  private WarningLightsRowBinding(@NonNull RelativeLayout root,
      @NonNull TextView warningLightDescription, @NonNull ImageView warningLightImage,
      @NonNull RelativeLayout rootContainer) {
    this.root = root;
    this.warningLightDescription = warningLightDescription;
    this.warningLightImage = warningLightImage;
    this.warningLightContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WarningLightsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed false because with true the inflater would return parent rather than the
    // row, and bind needs the row's own root.
    View root = inflater.inflate(R.layout.activity_warning_lights_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningLightsRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.warning_light_description;
      TextView warningLightDescription = ViewBindings.findChildViewById(rootView, id);
      if (warningLightDescription == null) {
        break missingId;
      }

      id = R.id.warning_light_image;
      ImageView warningLightImage = ViewBindings.findChildViewById(rootView, id);
      if (warningLightImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // rootView is passed twice, as root and as the container parameter.
      return new WarningLightsRowBinding((RelativeLayout) rootView, warningLightDescription,
          warningLightImage, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
