/*
 * Gives typed, final references to the views of the activity_breakdown_tracker layout, so callers
 * can reach them without doing their own lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up eighteen required children by resource ID under a RelativeLayout
 * root and builds the binding only when every lookup succeeds. If any child is absent, bind throws
 * a NullPointerException naming the first missing ID instead of returning a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.AAToolbar;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Instances come only from bind, so once one exists every field holds a non-null view that stays
 * fixed for the life of the binding.
 */
public final class ActivityBreakdownTrackerBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts it to RelativeLayout, so a layout whose root is another
   * type fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound to the view with resource ID eta.
   */
  @NonNull
  public final TextView etaView;

  @NonNull
  public final TextView etaMessage;

  @NonNull
  public final TextView etaTitle;

  @NonNull
  public final ProgressBar etcProgress;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final Button safetyAdviceButton;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View slideView;

  @NonNull
  public final AAToolbar toolBar;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final Button updateIgnoreButton;

  @NonNull
  public final Button updateLocationButton;

  @NonNull
  public final ExpandableLayout updateLocationLayout;

  /**
   * Private, because bind is the only caller and it passes the arguments only after checking each
   * one for null.
   */
  private ActivityBreakdownTrackerBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigation bottomNavigation, @NonNull LinearLayout bottomSheet,
      @NonNull Button cancelButton, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView etaView, @NonNull TextView etaMessage, @NonNull TextView etaTitle,
      @NonNull ProgressBar etcProgress, @NonNull FrameLayout mapContainer,
      @NonNull RecyclerView messageList, @NonNull AAFestivalsProgressView progressBar,
      @NonNull Button safetyAdviceButton, @NonNull View slideView, @NonNull AAToolbar toolBar,
      @NonNull LinearLayout topRow, @NonNull Button updateIgnoreButton,
      @NonNull Button updateLocationButton, @NonNull ExpandableLayout updateLocationLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.bottomSheet = bottomSheet;
    this.cancelButton = cancelButton;
    this.coordinatorLayout = coordinatorLayout;
    this.etaView = etaView;
    this.etaMessage = etaMessage;
    this.etaTitle = etaTitle;
    this.etcProgress = etcProgress;
    this.mapContainer = mapContainer;
    this.messageList = messageList;
    this.progressBar = progressBar;
    this.safetyAdviceButton = safetyAdviceButton;
    this.slideView = slideView;
    this.toolBar = toolBar;
    this.topRow = topRow;
    this.updateIgnoreButton = updateIgnoreButton;
    this.updateLocationButton = updateLocationButton;
    this.updateLocationLayout = updateLocationLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no parent-built layout params; use the
   * three-argument form when the view will sit in a known container.
   */
  @NonNull
  public static ActivityBreakdownTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreakdownTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater uses parent only to build layout params and
    // attaching is done separately below. Passing attachToParent as true with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_breakdown_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreakdownTrackerBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so the error path after the block can report which
    // view was missing.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path; the
    // return is reached only when all eighteen lookups found a view.
    missingId: {
      id = R.id.bottom_navigation;
      // findChildViewById searches rootView's children by ID and yields null when the layout has
      // no such view.
      BottomNavigation bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss, so if both cancel and eta were
      // absent the error would name cancel.
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.eta;
      TextView etaView = ViewBindings.findChildViewById(rootView, id);
      if (etaView == null) {
        break missingId;
      }

      id = R.id.eta_message;
      TextView etaMessage = ViewBindings.findChildViewById(rootView, id);
      if (etaMessage == null) {
        break missingId;
      }

      id = R.id.eta_title;
      TextView etaTitle = ViewBindings.findChildViewById(rootView, id);
      if (etaTitle == null) {
        break missingId;
      }

      id = R.id.etc_progress;
      ProgressBar etcProgress = ViewBindings.findChildViewById(rootView, id);
      if (etcProgress == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.safety_advice;
      Button safetyAdviceButton = ViewBindings.findChildViewById(rootView, id);
      if (safetyAdviceButton == null) {
        break missingId;
      }

      id = R.id.slide_view;
      View slideView = ViewBindings.findChildViewById(rootView, id);
      if (slideView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      AAToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_row;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.update_ignore;
      Button updateIgnoreButton = ViewBindings.findChildViewById(rootView, id);
      if (updateIgnoreButton == null) {
        break missingId;
      }

      id = R.id.update_location;
      Button updateLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (updateLocationButton == null) {
        break missingId;
      }

      id = R.id.update_location_layout;
      ExpandableLayout updateLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLocationLayout == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, and the cast of rootView is the only check left.
      return new ActivityBreakdownTrackerBinding((RelativeLayout) rootView, bottomNavigation,
          bottomSheet, cancelButton, coordinatorLayout, etaView, etaMessage, etaTitle, etcProgress,
          mapContainer, messageList, progressBar, safetyAdviceButton, slideView, toolBar, topRow,
          updateIgnoreButton, updateLocationButton, updateLocationLayout);
    }
    // Turns the numeric ID into its full resource name, so the message ends with something like
    // :id/cancel rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
