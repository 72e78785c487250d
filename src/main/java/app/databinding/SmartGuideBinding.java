/*
 * Binds a layout with a CoordinatorLayout root and exposes fourteen children as final fields. The
 * children are a toolbar, a ScrollView guide area, guide title and description texts, an image,
 * yes and no buttons, an error FrameLayout with title, message and two action buttons, a steps
 * container and a FrameLayout progress holder. inflate builds the tree without attaching it,
 * optionally adds it to a parent, and calls bind. bind resolves every child by id and builds the
 * binding only when all exist; otherwise it throws an exception naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class SmartGuideBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button errorCta1;

  @NonNull
  public final Button errorCta2;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final LinearLayout fitmentStepsContainer;

  @NonNull
  public final TextView guideDescription;

  @NonNull
  public final TextView guideErrorMessage;

  @NonNull
  public final TextView guideErrorTitle;

  @NonNull
  public final ScrollView guideLayout;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final Button noButton;

  @NonNull
  public final ImageView portImageLocation;

  /**
   * Typed as FrameLayout, so only FrameLayout and ViewGroup methods are available through this
   * field, and bind looks it up with that type.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Button yesButton;

  private SmartGuideBinding(@NonNull CoordinatorLayout rootView, @NonNull Button errorCta1,
      @NonNull Button errorCta2, @NonNull FrameLayout errorLayout,
      @NonNull LinearLayout fitmentStepsContainer, @NonNull TextView guideDescription,
      @NonNull TextView guideErrorMessage, @NonNull TextView guideErrorTitle,
      @NonNull ScrollView guideLayout, @NonNull TextView guideTitle, @NonNull Button noButton,
      @NonNull ImageView portImageLocation, @NonNull FrameLayout progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.errorCta1 = errorCta1;
    this.errorCta2 = errorCta2;
    this.errorLayout = errorLayout;
    this.fitmentStepsContainer = fitmentStepsContainer;
    this.guideDescription = guideDescription;
    this.guideErrorMessage = guideErrorMessage;
    this.guideErrorTitle = guideErrorTitle;
    this.guideLayout = guideLayout;
    this.guideTitle = guideTitle;
    this.noButton = noButton;
    this.portImageLocation = portImageLocation;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no ViewGroup is needed, but the inflater cannot build layout params from
    // the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding happens below when attachToParent is
    // true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_smart_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The lookup order decides the error: errorCta1 comes first and yesButton last, so a layout
      // lacking both reports errorCta1.
      id = R.id.errorCta1;
      Button errorCta1 = ViewBindings.findChildViewById(rootView, id);
      if (errorCta1 == null) {
        break missingId;
      }

      id = R.id.errorCta2;
      Button errorCta2 = ViewBindings.findChildViewById(rootView, id);
      if (errorCta2 == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.fitmentStepsContainer;
      LinearLayout fitmentStepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fitmentStepsContainer == null) {
        break missingId;
      }

      id = R.id.guideDescription;
      TextView guideDescription = ViewBindings.findChildViewById(rootView, id);
      if (guideDescription == null) {
        break missingId;
      }

      id = R.id.guideErrorMessage;
      TextView guideErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (guideErrorMessage == null) {
        break missingId;
      }

      id = R.id.guideErrorTitle;
      TextView guideErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideErrorTitle == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      ScrollView guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.portImageLocation;
      ImageView portImageLocation = ViewBindings.findChildViewById(rootView, id);
      if (portImageLocation == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById matches by id only. A view with this id that is not a FrameLayout fails
      // with ClassCastException at this assignment, not with the missing-view message.
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups, so a root that is not a
      // CoordinatorLayout but has every child fails here with ClassCastException.
      return new SmartGuideBinding((CoordinatorLayout) rootView, errorCta1, errorCta2, errorLayout,
          fitmentStepsContainer, guideDescription, guideErrorMessage, guideErrorTitle, guideLayout,
          guideTitle, noButton, portImageLocation, progressBar, toolbar, yesButton);
    }
    // getResourceName gives the full resource name of the failing id for the message. For example,
    // a layout without yesButton reports that name after every earlier lookup has succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
