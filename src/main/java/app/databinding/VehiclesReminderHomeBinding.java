/*
 * Binds the vehicle reminder home screen, whose root is a CoordinatorLayout containing a toolbar,
 * a NestedScrollView, two ConstraintLayouts, three text views and two buttons. inflate hands the
 * new root to bind, which checks the nine children in a fixed order. If one is missing, bind
 * throws a NullPointerException naming the first such id; only a complete set reaches the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VehiclesReminderHomeBinding implements ViewBinding {
  @NonNull
  public final Button bookServiceButton;

  @NonNull
  public final Button setReminderButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final NestedScrollView containerScrollLayout;

  @NonNull
  public final ConstraintLayout coveredConfirmLayout;

  @NonNull
  public final TextView reminderDescriptionText;

  @NonNull
  public final TextView secondarySectionDetail;

  @NonNull
  public final TextView secondarySectionHeadline;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  private final CoordinatorLayout root;

  /**
   * Two Buttons, two ConstraintLayouts and three TextViews share types, so arguments must keep
   * bind's order or views are swapped with no error.
   */
  private VehiclesReminderHomeBinding(@NonNull CoordinatorLayout root,
      @NonNull Button bookServiceButton, @NonNull Button setReminderButton,
      @NonNull ConstraintLayout containerLayout, @NonNull NestedScrollView containerScrollLayout,
      @NonNull ConstraintLayout coveredConfirmLayout,
      @NonNull TextView reminderDescriptionText, @NonNull TextView secondarySectionDetail,
      @NonNull TextView secondarySectionHeadline, @NonNull MaterialToolbar toolBar) {
    this.root = root;
    this.bookServiceButton = bookServiceButton;
    this.setReminderButton = setReminderButton;
    this.containerLayout = containerLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.coveredConfirmLayout = coveredConfirmLayout;
    this.reminderDescriptionText = reminderDescriptionText;
    this.secondarySectionDetail = secondarySectionDetail;
    this.secondarySectionHeadline = secondarySectionHeadline;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * No single-argument inflate exists here; pass null and false to inflate without a container.
   */
  @NonNull
  public static VehiclesReminderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only. The root is attached by addView below when asked, which
    // fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_vehicles_reminder_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesReminderHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Field names reorder the id words, so button_book_service becomes bookServiceButton; the
      // mapping lives only in these lookups.
      id = R.id.button_book_service;
      // A view of another type under this id throws ClassCastException here instead of the
      // missing-id error.
      Button bookServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (bookServiceButton == null) {
        break missingId;
      }

      id = R.id.button_set_reminder;
      Button setReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (setReminderButton == null) {
        break missingId;
      }

      id = R.id.container_layout;
      // containerLayout and coveredConfirmLayout are both ConstraintLayouts, so only their ids
      // keep them apart.
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.covered_confirm_layout;
      ConstraintLayout coveredConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (coveredConfirmLayout == null) {
        break missingId;
      }

      id = R.id.reminder_description_text;
      TextView reminderDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (reminderDescriptionText == null) {
        break missingId;
      }

      id = R.id.secondary_section_detail;
      TextView secondarySectionDetail = ViewBindings.findChildViewById(rootView, id);
      if (secondarySectionDetail == null) {
        break missingId;
      }

      id = R.id.secondary_section_headline;
      TextView secondarySectionHeadline = ViewBindings.findChildViewById(rootView, id);
      if (secondarySectionHeadline == null) {
        break missingId;
      }

      // R.id.tool_bar is a single shared id, but the search stays within rootView, so a toolbar
      // with the same id in another layout is not matched.
      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // rootView is cast only now, so a root that is not a CoordinatorLayout fails after all nine
      // lookups succeed.
      return new VehiclesReminderHomeBinding((CoordinatorLayout) rootView, bookServiceButton,
          setReminderButton, containerLayout, containerScrollLayout, coveredConfirmLayout,
          reminderDescriptionText, secondarySectionDetail, secondarySectionHeadline, toolBar);
    }
    // id holds the failed lookup; a missing secondary_section_detail is reported even if tool_bar
    // is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
