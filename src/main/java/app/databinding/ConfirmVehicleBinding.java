/*
 * Binds the vehicle-confirmation screen, whose NestedScrollView root holds the registration, make,
 * model, colour and year values with their labels, a pair of email-us texts, a toolbar and an
 * add-vehicle button. Only the three-argument inflate is offered; it inflates detached, attaches
 * by hand when asked, and hands the root to bind. bind checks fourteen ids one by one and either
 * builds the binding or throws with the name of the first id that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmVehicleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonAddVehicle;

  @NonNull
  public final TextView colourTextView;

  @NonNull
  public final TextView makeTextView;

  @NonNull
  public final TextView modelTextView;

  @NonNull
  public final TextView regTextView;

  /**
   * Filled from the view with id textEmailUsPostfix; the field name differs from both that id and
   * the constructor parameter, so trace it by id when matching it to the layout.
   */
  @NonNull
  public final TextView emailUsPostfixTextView;

  @NonNull
  public final TextView textEmailUsPrefix;

  @NonNull
  public final TextView textLabelColour;

  @NonNull
  public final TextView textLabelMake;

  @NonNull
  public final TextView textLabelModel;

  @NonNull
  public final TextView textLabelReg;

  @NonNull
  public final TextView textLabelYear;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final TextView yearTextView;

  /**
   * Private; only bind calls it, after every lookup has succeeded, so no field is ever null.
   */
  private ConfirmVehicleBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonAddVehicle, @NonNull TextView colourTextView,
      @NonNull TextView makeTextView, @NonNull TextView modelTextView,
      @NonNull TextView regTextView, @NonNull TextView textEmailUsPostfix,
      @NonNull TextView textEmailUsPrefix, @NonNull TextView textLabelColour,
      @NonNull TextView textLabelMake, @NonNull TextView textLabelModel,
      @NonNull TextView textLabelReg, @NonNull TextView textLabelYear,
      @NonNull MaterialToolbar toolBar, @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.buttonAddVehicle = buttonAddVehicle;
    this.colourTextView = colourTextView;
    this.makeTextView = makeTextView;
    this.modelTextView = modelTextView;
    this.regTextView = regTextView;
    // Parameter textEmailUsPostfix lands in emailUsPostfixTextView here. The argument order in
    // bind must match this parameter list, since all but three are TextViews and a swap would
    // compile silently.
    this.emailUsPostfixTextView = textEmailUsPostfix;
    this.textEmailUsPrefix = textEmailUsPrefix;
    this.textLabelColour = textLabelColour;
    this.textLabelMake = textLabelMake;
    this.textLabelModel = textLabelModel;
    this.textLabelReg = textLabelReg;
    this.textLabelYear = textLabelYear;
    this.toolBar = toolBar;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; bind casts
    // that root to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_vehicles_confirm_vehicle, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmVehicleBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching so that, on break, id names the missing view. Lookups
    // must keep that assign-then-find order or the error message would name the wrong id.
    missingId: {
      id = R.id.button_add_vehicle;
      Button buttonAddVehicle = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddVehicle == null) {
        break missingId;
      }

      id = R.id.colourTextView;
      TextView colourTextView = ViewBindings.findChildViewById(rootView, id);
      if (colourTextView == null) {
        break missingId;
      }

      id = R.id.makeTextView;
      TextView makeTextView = ViewBindings.findChildViewById(rootView, id);
      if (makeTextView == null) {
        break missingId;
      }

      id = R.id.modelTextView;
      TextView modelTextView = ViewBindings.findChildViewById(rootView, id);
      if (modelTextView == null) {
        break missingId;
      }

      id = R.id.regTextView;
      TextView regTextView = ViewBindings.findChildViewById(rootView, id);
      if (regTextView == null) {
        break missingId;
      }

      id = R.id.textEmailUsPostfix;
      TextView textEmailUsPostfix = ViewBindings.findChildViewById(rootView, id);
      if (textEmailUsPostfix == null) {
        break missingId;
      }

      id = R.id.textEmailUsPrefix;
      TextView textEmailUsPrefix = ViewBindings.findChildViewById(rootView, id);
      if (textEmailUsPrefix == null) {
        break missingId;
      }

      id = R.id.text_label_colour;
      TextView textLabelColour = ViewBindings.findChildViewById(rootView, id);
      if (textLabelColour == null) {
        break missingId;
      }

      id = R.id.text_label_make;
      TextView textLabelMake = ViewBindings.findChildViewById(rootView, id);
      if (textLabelMake == null) {
        break missingId;
      }

      id = R.id.text_label_model;
      TextView textLabelModel = ViewBindings.findChildViewById(rootView, id);
      if (textLabelModel == null) {
        break missingId;
      }

      id = R.id.text_label_reg;
      TextView textLabelReg = ViewBindings.findChildViewById(rootView, id);
      if (textLabelReg == null) {
        break missingId;
      }

      id = R.id.text_label_year;
      TextView textLabelYear = ViewBindings.findChildViewById(rootView, id);
      if (textLabelYear == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a NestedScrollView;
      // every id has been checked before this point.
      return new ConfirmVehicleBinding((NestedScrollView) rootView, buttonAddVehicle,
          colourTextView, makeTextView, modelTextView, regTextView, textEmailUsPostfix,
          textEmailUsPrefix, textLabelColour, textLabelMake, textLabelModel, textLabelReg,
          textLabelYear, toolBar, yearTextView);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
