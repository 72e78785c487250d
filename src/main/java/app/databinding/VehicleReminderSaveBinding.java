/*
 * Binds the vehicle-reminder save screen, a CoordinatorLayout root with a toolbar, a container,
 * label and value text views for due date, garage name, phone and policy number, a message, a next
 * button and a FrameLayout field named `progressBar`. `inflate` builds
 * `R.layout.fragment_vehicles_reminder_save` and hands the root to `bind`. `bind` resolves
 * thirteen child ids in order, building the binding only when all exist. Otherwise it throws
 * `NullPointerException` naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehicleReminderSaveBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root, returned by `getRoot`; unlike `PoliciesBinding`, no public field
   * aliases it.
   */
  private final CoordinatorLayout rootView;

  public final ConstraintLayout containerLayout;

  public final TextView dueDateLabel;

  public final TextView dueDateText;

  /**
   * Field names put the role last while the ids put it first; for example, `garageNameLabel` comes
   * from `label_garage_name` and `garageNameText` from `text_garage_name`.
   */
  public final TextView garageNameLabel;

  public final TextView phoneNumberLabel;

  public final TextView policyNumberLabel;

  public final Button nextButton;

  /**
   * Typed as FrameLayout, matching the view found under `progress_bar`; callers get FrameLayout
   * methods only.
   */
  public final FrameLayout progressBar;

  public final TextView garageNameText;

  public final TextView messageText;

  public final TextView phoneNumberText;

  public final TextView policyNumberText;

  public final MaterialToolbar toolBar;

  /**
   * Private, so every instance comes from `bind` with all fourteen references non-null.
   */
  private VehicleReminderSaveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView dueDateLabel,
      @NonNull TextView dueDateText, @NonNull TextView garageNameLabel,
      @NonNull TextView phoneNumberLabel, @NonNull TextView policyNumberLabel,
      @NonNull Button nextButton, @NonNull FrameLayout progressBar,
      @NonNull TextView garageNameText, @NonNull TextView messageText,
      @NonNull TextView phoneNumberText, @NonNull TextView policyNumberText,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dueDateLabel = dueDateLabel;
    this.dueDateText = dueDateText;
    this.garageNameLabel = garageNameLabel;
    this.phoneNumberLabel = phoneNumberLabel;
    this.policyNumberLabel = policyNumberLabel;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.garageNameText = garageNameText;
    this.messageText = messageText;
    this.phoneNumberText = phoneNumberText;
    this.policyNumberText = policyNumberText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleReminderSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the new root, not the parent, is passed to `bind`; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_vehicles_reminder_save, parent, false);
    // A true flag with a null `parent` fails at `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleReminderSaveBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order here differs from the field order in one place: `nextButton` and
    // `progress_bar` are checked before the `text_*` views, so that order decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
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

      // From here to `label_policy_number`, the ids use the `label_` prefix, while the fields use
      // a `Label` suffix.
      id = R.id.label_garage_name;
      TextView garageNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (garageNameLabel == null) {
        break missingId;
      }

      id = R.id.label_phone_number;
      TextView phoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.label_policy_number;
      TextView policyNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberLabel == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root; any other type throws `ClassCastException` only after
      // all thirteen lookups have passed.
      return new VehicleReminderSaveBinding((CoordinatorLayout) rootView, containerLayout,
          dueDateLabel, dueDateText, garageNameLabel, phoneNumberLabel, policyNumberLabel,
          nextButton, progressBar, garageNameText, messageText, phoneNumberText, policyNumberText,
          toolBar);
    }
    // Example: if all views through `progress_bar` exist but `text_garage_name` does not, `id` is
    // `R.id.text_garage_name`, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
