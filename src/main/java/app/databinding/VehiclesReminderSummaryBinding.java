/*
 * Binds the vehicle reminder summary fragment layout: a CoordinatorLayout root holding nineteen
 * views. Among them are two booking buttons, two constraint containers, due date, garage, message,
 * phone and policy texts, an options button, a progress frame and bar, and a toolbar. Unlike the
 * other holders, it has only the three-argument inflate, which inflates detached, adds the root to
 * parent when asked and passes it to bind. bind looks up each id in a fixed order and returns the
 * holder only when all nineteen are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehiclesReminderSummaryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under button_book_service; the next field comes from button_book_service_active.
   */
  @NonNull
  public final Button bookServiceButton;

  @NonNull
  public final Button bookServiceActiveButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Found under covered_confirm_layout; containerLayout is found under container_layout.
   */
  @NonNull
  public final ConstraintLayout coveredConfirmLayout;

  /**
   * The due date label and its value are separate views, due_date_label and due_date_text.
   */
  @NonNull
  public final TextView dueDateLabel;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final TextView expiryTimeTextView;

  /**
   * Found under image_button_options.
   */
  @NonNull
  public final ImageButton optionsImageButton;

  /**
   * Found under label_garage_name; the garage name value is garageNameText, from text_garage_name.
   */
  @NonNull
  public final TextView garageNameLabel;

  /**
   * A FrameLayout found under the id progress_bar, not a ProgressBar; the ProgressBar is
   * reminderProgressBar.
   */
  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final ProgressBar reminderProgressBar;

  @NonNull
  public final TextView secondarySectionDetail;

  /**
   * The secondary section's headline and detail come from secondary_section_headline and
   * secondary_section_detail.
   */
  @NonNull
  public final TextView secondarySectionHeadline;

  @NonNull
  public final TextView garageNameText;

  @NonNull
  public final TextView messageText;

  /**
   * Found under text_message_second_part, next to messageText from text_message.
   */
  @NonNull
  public final TextView messageSecondPartText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextView policyNumberText;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Private; only bind calls it, with all nineteen views non-null and in this parameter order.
   */
  private VehiclesReminderSummaryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button bookServiceButton, @NonNull Button bookServiceActiveButton,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout coveredConfirmLayout,
      @NonNull TextView dueDateLabel, @NonNull TextView dueDateText,
      @NonNull TextView expiryTimeTextView, @NonNull ImageButton optionsImageButton,
      @NonNull TextView garageNameLabel, @NonNull FrameLayout progressBarLayout,
      @NonNull ProgressBar reminderProgressBar, @NonNull TextView secondarySectionDetail,
      @NonNull TextView secondarySectionHeadline, @NonNull TextView garageNameText,
      @NonNull TextView messageText, @NonNull TextView messageSecondPartText,
      @NonNull TextView phoneNumberText, @NonNull TextView policyNumberText,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.bookServiceButton = bookServiceButton;
    this.bookServiceActiveButton = bookServiceActiveButton;
    this.containerLayout = containerLayout;
    this.coveredConfirmLayout = coveredConfirmLayout;
    this.dueDateLabel = dueDateLabel;
    this.dueDateText = dueDateText;
    this.expiryTimeTextView = expiryTimeTextView;
    this.optionsImageButton = optionsImageButton;
    this.garageNameLabel = garageNameLabel;
    this.progressBarLayout = progressBarLayout;
    this.reminderProgressBar = reminderProgressBar;
    this.secondarySectionDetail = secondarySectionDetail;
    this.secondarySectionHeadline = secondarySectionHeadline;
    this.garageNameText = garageNameText;
    this.messageText = messageText;
    this.messageSecondPartText = messageSecondPartText;
    this.phoneNumberText = phoneNumberText;
    this.policyNumberText = policyNumberText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws.
   */
  @NonNull
  public static VehiclesReminderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes this call return the layout root rather than parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.fragment_vehicles_reminder_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesReminderSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.button_book_service;
      // Any null result breaks out of the block with id naming this lookup.
      Button bookServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (bookServiceButton == null) {
        break missingId;
      }

      id = R.id.button_book_service_active;
      Button bookServiceActiveButton = ViewBindings.findChildViewById(rootView, id);
      if (bookServiceActiveButton == null) {
        break missingId;
      }

      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.covered_confirm_layout;
      ConstraintLayout coveredConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (coveredConfirmLayout == null) {
        break missingId;
      }

      id = R.id.due_date_label;
      TextView dueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dueDateLabel == null) {
        break missingId;
      }

      id = R.id.due_date_text;
      TextView dueDateText = ViewBindings.findChildViewById(rootView, id);
      if (dueDateText == null) {
        break missingId;
      }

      // This id is camel case, unlike the underscore ids around it.
      id = R.id.expiryTimeTextView;
      TextView expiryTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiryTimeTextView == null) {
        break missingId;
      }

      id = R.id.image_button_options;
      ImageButton optionsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsImageButton == null) {
        break missingId;
      }

      id = R.id.label_garage_name;
      TextView garageNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (garageNameLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The type comes from the variable, so the view with id progress_bar must be a FrameLayout
      // in this layout, or the assignment throws ClassCastException.
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.reminder_progress_bar;
      ProgressBar reminderProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (reminderProgressBar == null) {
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

      id = R.id.text_garage_name;
      TextView garageNameText = ViewBindings.findChildViewById(rootView, id);
      if (garageNameText == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.text_message_second_part;
      TextView messageSecondPartText = ViewBindings.findChildViewById(rootView, id);
      if (messageSecondPartText == null) {
        break missingId;
      }

      id = R.id.text_phone_number;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.text_policy_number;
      TextView policyNumberText = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberText == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every id was found.
      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast, and the arguments follow the
      // constructor's order.
      return new VehiclesReminderSummaryBinding((CoordinatorLayout) rootView, bookServiceButton,
          bookServiceActiveButton, containerLayout, coveredConfirmLayout, dueDateLabel, dueDateText,
          expiryTimeTextView, optionsImageButton, garageNameLabel, progressBarLayout,
          reminderProgressBar, secondarySectionDetail, secondarySectionHeadline, garageNameText,
          messageText, messageSecondPartText, phoneNumberText, policyNumberText, toolBar);
    }
    // Reached only by a break; id holds the failed lookup, and getResourceName gives its readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
