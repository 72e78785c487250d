/*
 * View binding for the poi_fuel_filter layout, whose root is a LinearLayout. inflate builds the
 * filter from the layout and hands the root to bind. bind looks up the default checkbox, five fuel
 * radio buttons and a radio group by ID and checks each one for null. The root is exposed both
 * through getRoot and as the container field. The binding stores references only; it does not read
 * or change any checked state. A missing child makes bind throw a NullPointerException naming the
 * first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class PoiFuelFilterBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.CheckBox defaultCheckBox;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton dieselButton;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout container;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton lpgButton;

  @androidx.annotation.NonNull
  public final android.widget.RadioGroup fuelRadioGroup;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton superDieselButton;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton superUnleadedButton;

  @androidx.annotation.NonNull
  public final android.widget.RadioButton unleadedButton;

  /**
   * Private; bind passes the LinearLayout root as rootView and again as container, so both fields
   * point at one view.
   */
  private PoiFuelFilterBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.CheckBox defaultCheckBox,
      @androidx.annotation.NonNull android.widget.RadioButton dieselButton,
      @androidx.annotation.NonNull android.widget.LinearLayout container,
      @androidx.annotation.NonNull android.widget.RadioButton lpgButton,
      @androidx.annotation.NonNull android.widget.RadioGroup fuelRadioGroup,
      @androidx.annotation.NonNull android.widget.RadioButton superDieselButton,
      @androidx.annotation.NonNull android.widget.RadioButton superUnleadedButton,
      @androidx.annotation.NonNull android.widget.RadioButton unleadedButton) {
    this.rootView = rootView;
    this.defaultCheckBox = defaultCheckBox;
    this.dieselButton = dieselButton;
    this.container = container;
    this.lpgButton = lpgButton;
    this.fuelRadioGroup = fuelRadioGroup;
    this.superDieselButton = superDieselButton;
    this.superUnleadedButton = superUnleadedButton;
    this.unleadedButton = unleadedButton;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PoiFuelFilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; layout params come from the parent, if there is one, and addView attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.poi_fuel_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PoiFuelFilterBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups follow this order: default_checkbox, diesel, lpg, radio_group, superdiesel,
      // superunleaded, unleaded. The first null sets the ID in the error.
      id = R.id.default_checkbox;
      // If the view with this ID is not a CheckBox, this assignment throws ClassCastException
      // instead of the missing-view exception.
      android.widget.CheckBox defaultCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (defaultCheckBox == null) {
        break missingId;
      }

      id = R.id.diesel;
      android.widget.RadioButton dieselButton = ViewBindings.findChildViewById(rootView, id);
      if (dieselButton == null) {
        break missingId;
      }

      // The root cast comes after two lookups: with a non-LinearLayout root, a missing
      // default_checkbox or diesel is reported first; otherwise a ClassCastException is thrown
      // here.
      android.widget.LinearLayout container = (android.widget.LinearLayout) rootView;

      id = R.id.lpg;
      android.widget.RadioButton lpgButton = ViewBindings.findChildViewById(rootView, id);
      if (lpgButton == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // The group is stored as fuelRadioGroup; a view with this ID that is not a RadioGroup fails
      // at this assignment.
      android.widget.RadioGroup fuelRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (fuelRadioGroup == null) {
        break missingId;
      }

      id = R.id.superdiesel;
      android.widget.RadioButton superDieselButton = ViewBindings.findChildViewById(rootView, id);
      if (superDieselButton == null) {
        break missingId;
      }

      id = R.id.superunleaded;
      android.widget.RadioButton superUnleadedButton = ViewBindings.findChildViewById(rootView, id);
      if (superUnleadedButton == null) {
        break missingId;
      }

      id = R.id.unleaded;
      // Last lookup; if only unleaded is missing, all six earlier views were found and the error
      // names R.id.unleaded.
      android.widget.RadioButton unleadedButton = ViewBindings.findChildViewById(rootView, id);
      if (unleadedButton == null) {
        break missingId;
      }

      // The root is cast again here for rootView; the earlier cast already guaranteed it is a
      // LinearLayout.
      return new PoiFuelFilterBinding((android.widget.LinearLayout) rootView, defaultCheckBox,
          dieselButton, container, lpgButton, fuelRadioGroup, superDieselButton, superUnleadedButton,
          unleadedButton);
    }
    // id holds the ID that was being looked up when the break happened, and getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
