/*
 * Wraps the fragment_smart_scan_qr layout, which has a CoordinatorLayout root, and exposes sixteen
 * views. These include a camera PreviewView, a progress bar, a toolbar and several guide markers
 * typed only as View. inflate builds the tree and passes it to bind. bind finds fifteen children
 * by id, takes the root itself as scanRoot, and constructs the binding only when every lookup
 * succeeds. The first id it cannot find stops it with a NullPointerException that names it.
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

import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmartScanQrBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout frameLayout;

  public final RelativeLayout guideLayout;

  /**
   * Typed as plain View, as are verticalGuideLine and the three scan_guide markers, so only View
   * methods are available on them without a cast.
   */
  public final View horizontalGuideLine;

  public final Button manualButton;

  public final LinearLayout manualButtonLayout;

  public final ProgressBar progressBar;

  /**
   * Points at the same object as rootView. bind casts the root instead of looking it up, because
   * findChildViewById searches only the root's children.
   */
  public final CoordinatorLayout scanRoot;

  /**
   * Filled from R.id.scanGuide; the field name adds the word Image, so search by the id when
   * tracing it in the layout.
   */
  public final ImageView scanGuideImage;

  public final View scanGuideLeft;

  public final View scanGuideRight;

  public final View scanGuideTop;

  public final MaterialToolbar scanToolBar;

  public final ImageView tickImage;

  public final TextView titleTextView;

  public final View verticalGuideLine;

  public final PreviewView viewFinder;

  private SmartScanQrBinding(CoordinatorLayout rootView, FrameLayout frameLayout,
      RelativeLayout guideLayout, View horizontalGuideLine,
      Button manualButton, LinearLayout manualButtonLayout,
      ProgressBar progressBar, CoordinatorLayout scanRoot,
      ImageView scanGuide, View scanGuideLeft, View scanGuideRight,
      View scanGuideTop, MaterialToolbar scanToolBar,
      ImageView tickImage, TextView titleTextView,
      View verticalGuideLine, PreviewView viewFinder) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.guideLayout = guideLayout;
    this.horizontalGuideLine = horizontalGuideLine;
    this.manualButton = manualButton;
    this.manualButtonLayout = manualButtonLayout;
    this.progressBar = progressBar;
    this.scanRoot = scanRoot;
    this.scanGuideImage = scanGuide;
    this.scanGuideLeft = scanGuideLeft;
    this.scanGuideRight = scanGuideRight;
    this.scanGuideTop = scanGuideTop;
    this.scanToolBar = scanToolBar;
    this.tickImage = tickImage;
    this.titleTextView = titleTextView;
    this.verticalGuideLine = verticalGuideLine;
    this.viewFinder = viewFinder;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static SmartScanQrBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView runs when attachToParent is true and throws
    // a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_smart_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartScanQrBinding bind(View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Any failed lookup jumps from this block to the throw, with id still set to the missing
    // child's id. No later child is searched after that.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.horizontalGuideLine;
      View horizontalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideLine == null) {
        break missingId;
      }

      id = R.id.manualButton;
      Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.manualButtonLayout;
      LinearLayout manualButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualButtonLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast here, after the first six lookups and before the rest. A root that is not
      // a CoordinatorLayout throws ClassCastException at this line, even if a later child is also
      // missing.
      CoordinatorLayout scanRoot = (CoordinatorLayout) rootView;

      id = R.id.scanGuide;
      ImageView scanGuide = ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      // These three ids are snake case while the other lookups in this layout use camel case; the
      // field names convert them to camel case.
      id = R.id.scan_guide_left;
      View scanGuideLeft = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideLeft == null) {
        break missingId;
      }

      id = R.id.scan_guide_right;
      View scanGuideRight = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideRight == null) {
        break missingId;
      }

      id = R.id.scan_guide_top;
      View scanGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideTop == null) {
        break missingId;
      }

      id = R.id.scanToolBar;
      MaterialToolbar scanToolBar = ViewBindings.findChildViewById(rootView, id);
      if (scanToolBar == null) {
        break missingId;
      }

      id = R.id.tickImage;
      ImageView tickImage = ViewBindings.findChildViewById(rootView, id);
      if (tickImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine;
      View verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and scanRoot always
      // hold the same object.
      return new SmartScanQrBinding((CoordinatorLayout) rootView, frameLayout, guideLayout,
          horizontalGuideLine, manualButton, manualButtonLayout, progressBar, scanRoot, scanGuide,
          scanGuideLeft, scanGuideRight, scanGuideTop, scanToolBar, tickImage, titleTextView,
          verticalGuideLine, viewFinder);
    }
    // Reached only through a break. getResourceName gives the full resource name of the first
    // child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
