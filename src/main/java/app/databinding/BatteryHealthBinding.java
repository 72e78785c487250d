/*
 * Inflates the battery health dialog layout and binds its root LinearLayout and four image views,
 * which it finds by id. Both inflate overloads end in bind. bind checks the ids in order and
 * throws a NullPointerException naming the first one missing; when all four are found it builds
 * the holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BatteryHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView criticalImageView;

  @NonNull
  public final ImageView goodImageView;

  @NonNull
  public final ImageView pendingImageView;

  @NonNull
  public final ImageView poorImageView;

  /**
   * Private, so instances come only from bind after every view was found.
   */
  private BatteryHealthBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView criticalImageView, @NonNull ImageView goodImageView,
      @NonNull ImageView pendingImageView, @NonNull ImageView poorImageView) {
    this.rootView = rootView;
    this.criticalImageView = criticalImageView;
    this.goodImageView = goodImageView;
    this.pendingImageView = pendingImageView;
    this.poorImageView = poorImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryHealthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters without attaching
    // it, and addView does the attaching; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_battery_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryHealthBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.criticalImage;
      ImageView criticalImageView = ViewBindings.findChildViewById(rootView, id);
      if (criticalImageView == null) {
        break missingId;
      }

      id = R.id.goodImage;
      ImageView goodImageView = ViewBindings.findChildViewById(rootView, id);
      if (goodImageView == null) {
        break missingId;
      }

      id = R.id.pendingImage;
      ImageView pendingImageView = ViewBindings.findChildViewById(rootView, id);
      if (pendingImageView == null) {
        break missingId;
      }

      id = R.id.poorImage;
      ImageView poorImageView = ViewBindings.findChildViewById(rootView, id);
      if (poorImageView == null) {
        break missingId;
      }

      // The layout root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new BatteryHealthBinding((LinearLayout) rootView, criticalImageView, goodImageView,
          pendingImageView, poorImageView);
    }
    // getResourceName turns the numeric id into its resource name, so a missing goodImage is
    // reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
