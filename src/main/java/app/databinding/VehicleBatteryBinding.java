/*
 * Binds a vehicle-battery layout with a RelativeLayout root. It exposes battery title and
 * description texts, a battery image, a FrameLayout wrapper for that image, two buttons, a
 * progress bar, a FrameLayout for the progress bar, a breakdown-report LinearLayout and a toolbar.
 * Both inflate overloads end in bind, which finds all ten children before the private constructor
 * stores them. The one-argument overload inflates with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VehicleBatteryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * batteryDescriptionText and batteryTitleText come from the batteryDescription and batteryTitle
   * ids, and batteryImage comes from batteryImageView.
   */
  @NonNull
  public final TextView batteryDescriptionText;

  @NonNull
  public final ImageView batteryImage;

  @NonNull
  public final FrameLayout batteryImageWrapper;

  @NonNull
  public final TextView batteryTitleText;

  @NonNull
  public final Button ct1Button;

  @NonNull
  public final Button ct2Button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final LinearLayout reportBreakdownLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded. Adjacent parameters share the
   * TextView, Button and FrameLayout types, so the argument order in bind must match this list
   * exactly; a swap would still compile.
   */
  private VehicleBatteryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batteryDescription, @NonNull ImageView batteryImageView,
      @NonNull FrameLayout batteryImageWrapper, @NonNull TextView batteryTitle,
      @NonNull Button ct1Button, @NonNull Button ct2Button, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarLayout, @NonNull LinearLayout reportBreakdownLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.batteryDescriptionText = batteryDescription;
    this.batteryImage = batteryImageView;
    this.batteryImageWrapper = batteryImageWrapper;
    this.batteryTitleText = batteryTitle;
    this.ct1Button = ct1Button;
    this.ct2Button = ct2Button;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.reportBreakdownLayout = reportBreakdownLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand. When attachToParent is true, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_vehicle_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only once the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static VehicleBatteryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id tracks each lookup in turn. For example, if progressBar is present but progressBarLayout
    // is not, id has already moved on to progressBarLayout's id before the break, so the message
    // names progressBarLayout.
    missingId: {
      id = R.id.batteryDescription;
      TextView batteryDescription = ViewBindings.findChildViewById(rootView, id);
      if (batteryDescription == null) {
        break missingId;
      }

      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryImageWrapper;
      FrameLayout batteryImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageWrapper == null) {
        break missingId;
      }

      id = R.id.batteryTitle;
      TextView batteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryTitle == null) {
        break missingId;
      }

      id = R.id.ct1Button;
      Button ct1Button = ViewBindings.findChildViewById(rootView, id);
      if (ct1Button == null) {
        break missingId;
      }

      id = R.id.ct2Button;
      Button ct2Button = ViewBindings.findChildViewById(rootView, id);
      if (ct2Button == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.reportBreakdownLayout;
      LinearLayout reportBreakdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportBreakdownLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all ten lookups pass; a root of another type
      // throws ClassCastException here.
      return new VehicleBatteryBinding((RelativeLayout) rootView, batteryDescription, batteryImageView,
          batteryImageWrapper, batteryTitle, ct1Button, ct2Button, progressBar, progressBarLayout,
          reportBreakdownLayout, toolbar);
    }
    // Converts the remembered id to its package:type/entry name, so a missing toolbar gives a
    // message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
