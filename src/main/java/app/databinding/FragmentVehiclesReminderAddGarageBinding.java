/*
 * Binds the add-garage reminder form: a toolbar, a scrolling container, a message, labels, and
 * three Material text inputs for garage name, phone number and policy number, each inside its own
 * layout. inflate builds the tree and hands it to bind. bind checks fourteen child views in a
 * fixed order, then either wraps them with the CoordinatorLayout root or throws
 * NullPointerException naming the first id not found. Each field is final and non-null in a
 * created binding, because the constructor runs only after every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dormevio.android.dormevio.R;

public final class FragmentVehiclesReminderAddGarageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A child found by id container_layout; it is separate from the CoordinatorLayout root returned
   * by getRoot.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final NestedScrollView containerScrollLayout;

  /**
   * The three labels come from ids label_garage_name, label_phone_number and label_policy_number.
   */
  @NonNull
  public final TextView garageNameLabel;

  @NonNull
  public final TextView phoneNumberLabel;

  @NonNull
  public final TextView policyNumberLabel;

  @NonNull
  public final Button nextButton;

  /**
   * Wraps the garage-name input and comes from id text_garage_input_layout.
   */
  @NonNull
  public final TextInputLayout garageInputLayout;

  /**
   * Comes from id text_garage_name.
   */
  @NonNull
  public final TextInputEditText garageNameInput;

  /**
   * Comes from id text_message.
   */
  @NonNull
  public final TextView messageText;

  /**
   * The phone and policy inputs and their layouts come from ids text_phone_number,
   * text_phone_number_input_layout, text_policy_number and text_policy_number_input_layout.
   */
  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final TextInputEditText policyNumberInput;

  @NonNull
  public final TextInputLayout policyNumberInputLayout;

  /**
   * Comes from id tool_bar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentVehiclesReminderAddGarageBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ConstraintLayout containerLayout,
      @NonNull final NestedScrollView containerScrollLayout, @NonNull final TextView garageNameLabel,
      @NonNull final TextView phoneNumberLabel, @NonNull final TextView policyNumberLabel,
      @NonNull final Button nextButton, @NonNull final TextInputLayout garageInputLayout,
      @NonNull final TextInputEditText garageNameInput, @NonNull final TextView messageText,
      @NonNull final TextInputEditText phoneNumberInput,
      @NonNull final TextInputLayout phoneNumberInputLayout,
      @NonNull final TextInputEditText policyNumberInput,
      @NonNull final TextInputLayout policyNumberInputLayout,
      @NonNull final MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.garageNameLabel = garageNameLabel;
    this.phoneNumberLabel = phoneNumberLabel;
    this.policyNumberLabel = policyNumberLabel;
    this.nextButton = nextButton;
    this.garageInputLayout = garageInputLayout;
    this.garageNameInput = garageNameInput;
    this.messageText = messageText;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.policyNumberInput = policyNumberInput;
    this.policyNumberInputLayout = policyNumberInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclesReminderAddGarageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done below, and a null parent with
    // attachToParent true throws at addView.
    final View root = inflater.inflate(R.layout.fragment_vehicles_reminder_add_garage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclesReminderAddGarageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The order here matches the constructor parameters. Example: if both nextButton and tool_bar
    // are absent, only nextButton is named, because checking stops at the sixth lookup.
    missingId: {
      id = R.id.container_layout;
      final ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      final NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.label_garage_name;
      final TextView garageNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (garageNameLabel == null) {
        break missingId;
      }

      id = R.id.label_phone_number;
      final TextView phoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.label_policy_number;
      final TextView policyNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberLabel == null) {
        break missingId;
      }

      id = R.id.nextButton;
      final Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.text_garage_input_layout;
      final TextInputLayout garageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (garageInputLayout == null) {
        break missingId;
      }

      id = R.id.text_garage_name;
      final TextInputEditText garageNameInput = ViewBindings.findChildViewById(rootView, id);
      if (garageNameInput == null) {
        break missingId;
      }

      id = R.id.text_message;
      final TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.text_phone_number;
      final TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.text_phone_number_input_layout;
      final TextInputLayout phoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.text_policy_number;
      final TextInputEditText policyNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberInput == null) {
        break missingId;
      }

      id = R.id.text_policy_number_input_layout;
      final TextInputLayout policyNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout, so a layout with another root type throws
      // ClassCastException here.
      return new FragmentVehiclesReminderAddGarageBinding((CoordinatorLayout) rootView,
          containerLayout, containerScrollLayout, garageNameLabel, phoneNumberLabel,
          policyNumberLabel, nextButton, garageInputLayout, garageNameInput, messageText,
          phoneNumberInput, phoneNumberInputLayout, policyNumberInput, policyNumberInputLayout,
          toolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
