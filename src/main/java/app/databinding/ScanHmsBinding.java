/*
 * View binding for the activity_scan_hms layout, whose root is a CoordinatorLayout. inflate
 * creates the screen and passes the root to bind. bind looks up sixteen child views by ID, in
 * declaration order: frame layouts, guide layout and lines, manual button and its layout, progress
 * bar, rim, scan guide pieces, toolbar, tick image and title. It casts the root so the same view
 * serves as getRoot and as the container field. The class only collects references; it sets no
 * listeners or visibility. A missing child ends in a NullPointerException naming its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class ScanHmsBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout frameLayout;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout guideLayout;

  /**
   * Declared as plain View, like the other guide lines, so any view class with this ID satisfies
   * bind.
   */
  @androidx.annotation.NonNull
  public final android.view.View horizontalGuideLine;

  @androidx.annotation.NonNull
  public final android.widget.Button manualButton;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout manualButtonLayout;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * Held as a FrameLayout; a view with R.id.rim of another class makes bind throw
   * ClassCastException at its lookup.
   */
  @androidx.annotation.NonNull
  public final android.widget.FrameLayout rim;

  /**
   * Same object as the private rootView, made public through this field.
   */
  @androidx.annotation.NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout container;

  @androidx.annotation.NonNull
  public final android.widget.ImageView scanGuide;

  @androidx.annotation.NonNull
  public final android.view.View scanGuideLeft;

  @androidx.annotation.NonNull
  public final android.view.View scanGuideRight;

  @androidx.annotation.NonNull
  public final android.view.View scanGuideTop;

  /**
   * A MaterialToolbar from the material components library, found by R.id.scanToolBar like any
   * other child.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.appbar.MaterialToolbar scanToolBar;

  @androidx.annotation.NonNull
  public final android.widget.ImageView tickImage;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleTextView;

  @androidx.annotation.NonNull
  public final android.view.View verticalGuideLine;

  /**
   * Private, taking seventeen views: the root twice (as rootView and container) and fifteen
   * distinct children, each already null-checked by bind.
   */
  private ScanHmsBinding(@androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout frameLayout,
      @androidx.annotation.NonNull android.widget.RelativeLayout guideLayout,
      @androidx.annotation.NonNull android.view.View horizontalGuideLine,
      @androidx.annotation.NonNull android.widget.Button manualButton,
      @androidx.annotation.NonNull android.widget.LinearLayout manualButtonLayout,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar,
      @androidx.annotation.NonNull android.widget.FrameLayout rim,
      @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout container,
      @androidx.annotation.NonNull android.widget.ImageView scanGuide,
      @androidx.annotation.NonNull android.view.View scanGuideLeft,
      @androidx.annotation.NonNull android.view.View scanGuideRight,
      @androidx.annotation.NonNull android.view.View scanGuideTop,
      @androidx.annotation.NonNull com.google.android.material.appbar.MaterialToolbar scanToolBar,
      @androidx.annotation.NonNull android.widget.ImageView tickImage,
      @androidx.annotation.NonNull android.widget.TextView titleTextView,
      @androidx.annotation.NonNull android.view.View verticalGuideLine) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.guideLayout = guideLayout;
    this.horizontalGuideLine = horizontalGuideLine;
    this.manualButton = manualButton;
    this.manualButtonLayout = manualButtonLayout;
    this.progressBar = progressBar;
    this.rim = rim;
    this.container = container;
    this.scanGuide = scanGuide;
    this.scanGuideLeft = scanGuideLeft;
    this.scanGuideRight = scanGuideRight;
    this.scanGuideTop = scanGuideTop;
    this.scanToolBar = scanToolBar;
    this.tickImage = tickImage;
    this.titleTextView = titleTextView;
    this.verticalGuideLine = verticalGuideLine;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout passed to bind or created by inflate.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ScanHmsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given; the parent only shapes the layout params, and
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_scan_hms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ScanHmsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first of the sixteen lookups. The order here fixes which ID is reported when several
      // views are missing, e.g. if both frameLayout and tickImage are absent, only frameLayout is
      // named.
      id = R.id.frameLayout;
      android.widget.FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      android.widget.RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.horizontalGuideLine;
      android.view.View horizontalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideLine == null) {
        break missingId;
      }

      id = R.id.manualButton;
      // A view with R.id.manualButton that is not a Button throws ClassCastException here rather
      // than the missing-view exception.
      android.widget.Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.manualButtonLayout;
      android.widget.LinearLayout manualButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualButtonLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rim;
      // The rim is looked up before the root cast, so a missing rim is reported even if the root
      // is not a CoordinatorLayout.
      android.widget.FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      // The root cast happens after seven lookups; a root of another class throws
      // ClassCastException only if all seven were found.
      androidx.coordinatorlayout.widget.CoordinatorLayout container = (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView;

      id = R.id.scanGuide;
      android.widget.ImageView scanGuide = ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      id = R.id.scan_guide_left;
      // The left, right and top scan guide parts are plain Views, so only their presence is
      // checked, not their class.
      android.view.View scanGuideLeft = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideLeft == null) {
        break missingId;
      }

      id = R.id.scan_guide_right;
      android.view.View scanGuideRight = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideRight == null) {
        break missingId;
      }

      id = R.id.scan_guide_top;
      android.view.View scanGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideTop == null) {
        break missingId;
      }

      id = R.id.scanToolBar;
      com.google.android.material.appbar.MaterialToolbar scanToolBar = ViewBindings.findChildViewById(rootView, id);
      if (scanToolBar == null) {
        break missingId;
      }

      id = R.id.tickImage;
      // tickImage and scanGuide are both ImageViews, but they are found through different IDs and
      // are separate fields.
      android.widget.ImageView tickImage = ViewBindings.findChildViewById(rootView, id);
      if (tickImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine;
      android.view.View verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      // Last lookup; reaching the return below means all sixteen IDs resolved to views of the
      // declared types.
      if (verticalGuideLine == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object as container from the earlier
      // cast.
      return new ScanHmsBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
          frameLayout, guideLayout, horizontalGuideLine, manualButton, manualButtonLayout, progressBar,
          rim, container, scanGuide, scanGuideLeft, scanGuideRight, scanGuideTop, scanToolBar,
          tickImage, titleTextView, verticalGuideLine);
    }
    // id keeps the value set just before the failing lookup, so the message names exactly the
    // missing view; getResourceName gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
