/*
 * Binds the empty-vehicles screen: a ConstraintLayout root with a toolbar, a heading, three list
 * icons, three list texts and two buttons. bind looks up the ten children by id in a fixed order,
 * stops at the first absent one and throws with its resource name. Otherwise it returns a binding
 * whose final fields hold every view, and inflate only creates the tree and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehiclesEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addVehicleButton;

  @NonNull
  public final Button helpWarningLightsButton;

  @NonNull
  public final AppCompatImageView iconListItem1;

  @NonNull
  public final AppCompatImageView iconListItem2;

  @NonNull
  public final AppCompatImageView iconListItem3;

  @NonNull
  public final TextView textEmptyHeading;

  @NonNull
  public final TextView textListItem1;

  @NonNull
  public final TextView textListItem2;

  @NonNull
  public final TextView textListItem3;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Four TextView parameters sit side by side (three list texts, then the heading), so a swap
   * still compiles; the call in bind must keep this order even though the fields are assigned in a
   * different one.
   */
  private VehiclesEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Button addVehicleButton,
      @NonNull Button helpWarningLightsButton, @NonNull AppCompatImageView iconListItem1,
      @NonNull AppCompatImageView iconListItem2, @NonNull AppCompatImageView iconListItem3,
      @NonNull TextView textListItem1, @NonNull TextView textListItem2,
      @NonNull TextView textListItem3, @NonNull TextView textEmptyHeading,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.addVehicleButton = addVehicleButton;
    this.helpWarningLightsButton = helpWarningLightsButton;
    this.iconListItem1 = iconListItem1;
    this.iconListItem2 = iconListItem2;
    this.iconListItem3 = iconListItem3;
    // Assigned out of parameter order; each field still takes the parameter of the same name.
    this.textEmptyHeading = textEmptyHeading;
    this.textListItem1 = textListItem1;
    this.textListItem2 = textListItem2;
    this.textListItem3 = textListItem3;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws NullPointerException at addView; the inflater
    // itself is always told not to attach.
    View root = inflater.inflate(R.layout.fragment_vehicles_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order, so the reported id is the first absent
      // view in that order: with icon 2 and the heading both missing, the message names
      // icon_list_item_2.
      id = R.id.button_add_vehicle;
      Button addVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (addVehicleButton == null) {
        break missingId;
      }

      id = R.id.button_help_with_warning_lights;
      Button helpWarningLightsButton = ViewBindings.findChildViewById(rootView, id);
      if (helpWarningLightsButton == null) {
        break missingId;
      }

      id = R.id.icon_list_item_1;
      AppCompatImageView iconListItem1 = ViewBindings.findChildViewById(rootView, id);
      if (iconListItem1 == null) {
        break missingId;
      }

      id = R.id.icon_list_item_2;
      AppCompatImageView iconListItem2 = ViewBindings.findChildViewById(rootView, id);
      if (iconListItem2 == null) {
        break missingId;
      }

      id = R.id.icon_list_item_3;
      AppCompatImageView iconListItem3 = ViewBindings.findChildViewById(rootView, id);
      if (iconListItem3 == null) {
        break missingId;
      }

      id = R.id.text_list_item_1;
      TextView textListItem1 = ViewBindings.findChildViewById(rootView, id);
      if (textListItem1 == null) {
        break missingId;
      }

      id = R.id.text_list_item_2;
      TextView textListItem2 = ViewBindings.findChildViewById(rootView, id);
      if (textListItem2 == null) {
        break missingId;
      }

      id = R.id.text_list_item_3;
      TextView textListItem3 = ViewBindings.findChildViewById(rootView, id);
      if (textListItem3 == null) {
        break missingId;
      }

      id = R.id.text_vehicles_empty_heading;
      TextView textEmptyHeading = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyHeading == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only when every other view is present.
      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten lookups pass; another root type
      // throws ClassCastException here.
      return new VehiclesEmptyBinding((ConstraintLayout) rootView, addVehicleButton,
          helpWarningLightsButton, iconListItem1, iconListItem2, iconListItem3, textListItem1,
          textListItem2, textListItem3, textEmptyHeading, toolBar);
    }
    // getResourceName gives the id's full resource name, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
