/*
 * Binds the breakdown screen's layout into typed fields, so callers reach its advice lines,
 * buttons, toolbar, navigation, fragment host and offline panel without doing their own lookups.
 * Callers use one of the inflate overloads, which inflate the layout and hand the tree to bind, or
 * they call bind directly on a tree inflated elsewhere. bind resolves every view by id in a fixed
 * order. It either builds the immutable holder or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBreakdownBinding implements ViewBinding {
  /**
   * The top view of the layout. bind casts the tree it is given to FrameLayout, so a root of any
   * other type fails at that cast.
   */
  private final FrameLayout root;

  public final TextView adviceLine1;

  public final TextView adviceLine2;

  public final TextView adviceLine3;

  public final TextView adviceLine3A;

  public final TextView adviceLine3B;

  public final TextView adviceLine4;

  public final BottomNavigation bottomNavigation;

  public final TextView breakdownHeading;

  public final FragmentContainerView breakdownHostFragment;

  public final LinearLayout buttonsBar;

  public final CoordinatorLayout coordinatorLayout;

  public final Button getHelp;

  public final Button incidentText;

  /**
   * Holds a nested binding built over the offline panel, not the raw panel view.
   */
  public final BreakdownCallBinding offlineView;

  public final MaterialToolbar toolBar;

  public final Button trackBreakdown;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private ActivityBreakdownBinding(FrameLayout root, TextView adviceLine1, TextView adviceLine2,
      TextView adviceLine3, TextView adviceLine3A, TextView adviceLine3B, TextView adviceLine4,
      BottomNavigation bottomNavigation, TextView breakdownHeading,
      FragmentContainerView breakdownHostFragment, LinearLayout buttonsBar,
      CoordinatorLayout coordinatorLayout, Button getHelp, Button incidentText,
      BreakdownCallBinding offlineView, MaterialToolbar toolBar, Button trackBreakdown) {
    this.root = root;
    this.adviceLine1 = adviceLine1;
    this.adviceLine2 = adviceLine2;
    this.adviceLine3 = adviceLine3;
    this.adviceLine3A = adviceLine3A;
    this.adviceLine3B = adviceLine3B;
    this.adviceLine4 = adviceLine4;
    this.bottomNavigation = bottomNavigation;
    this.breakdownHeading = breakdownHeading;
    this.breakdownHostFragment = breakdownHostFragment;
    this.buttonsBar = buttonsBar;
    this.coordinatorLayout = coordinatorLayout;
    this.getHelp = getHelp;
    this.incidentText = incidentText;
    this.offlineView = offlineView;
    this.toolBar = toolBar;
    this.trackBreakdown = trackBreakdown;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
   */
  public static ActivityBreakdownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBreakdownBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. The parent only supplies
    // layout params, and the view is added by hand below, so the view passed to bind is the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_breakdown, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching. When a lookup returns null and the break
   * leaves the labelled block, id still names the view that was missing.
   */
  public static ActivityBreakdownBinding bind(View rootView) {
    int id;
    // The labelled block is a single exit for every failed lookup: a break skips the constructor
    // call and falls through to the exception below. Lookups stop at the first miss, so later
    // views are never searched.
    missingId: {
      id = R.id.advice_line_1;
      TextView adviceLine1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine1 == null) {
        break missingId;
      }

      id = R.id.advice_line_2;
      TextView adviceLine2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine2 == null) {
        break missingId;
      }

      id = R.id.advice_line_3;
      TextView adviceLine3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine3 == null) {
        break missingId;
      }

      id = R.id.advice_line_3_a;
      TextView adviceLine3A = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine3A == null) {
        break missingId;
      }

      id = R.id.advice_line_3_b;
      TextView adviceLine3B = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine3B == null) {
        break missingId;
      }

      id = R.id.advice_line_4;
      TextView adviceLine4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adviceLine4 == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigation bottomNavigation = (BottomNavigation) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.breakdown_heading;
      TextView breakdownHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (breakdownHeading == null) {
        break missingId;
      }

      id = R.id.breakdownHostFragment;
      FragmentContainerView breakdownHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (breakdownHostFragment == null) {
        break missingId;
      }

      id = R.id.buttonsBar;
      LinearLayout buttonsBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.get_help;
      Button getHelp = (Button) ViewBindings.findChildViewById(rootView, id);
      if (getHelp == null) {
        break missingId;
      }

      id = R.id.incidentText;
      Button incidentText = (Button) ViewBindings.findChildViewById(rootView, id);
      if (incidentText == null) {
        break missingId;
      }

      id = R.id.offline_view;
      // Looked up as a plain View, because only its presence is checked here; the nested binding
      // on the next line resolves its contents.
      View offlineView = ViewBindings.findChildViewById(rootView, id);
      if (offlineView == null) {
        break missingId;
      }
      // This nested bind runs before tool_bar and track_breakdown are checked, so it has already
      // happened even if one of those turns out to be missing.
      BreakdownCallBinding binding_offlineView = BreakdownCallBinding.bind(offlineView);

      id = R.id.tool_bar;
      MaterialToolbar toolBar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.track_breakdown;
      Button trackBreakdown = (Button) ViewBindings.findChildViewById(rootView, id);
      if (trackBreakdown == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. The root cast happens last, so a root
      // that is not a FrameLayout fails with a ClassCastException, not with the missing-view
      // error.
      return new ActivityBreakdownBinding((FrameLayout) rootView, adviceLine1, adviceLine2,
          adviceLine3, adviceLine3A, adviceLine3B, adviceLine4, bottomNavigation, breakdownHeading,
          breakdownHostFragment, buttonsBar, coordinatorLayout, getHelp, incidentText,
          binding_offlineView, toolBar, trackBreakdown);
    }
    // getResourceName returns the full package:type/entry name. For example, if advice_line_3 is
    // the first missing view, the message ends with the app package, then "id/advice_line_3".
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id; views later in the order may also be absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
