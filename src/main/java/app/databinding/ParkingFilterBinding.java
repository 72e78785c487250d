/*
 * Binds the poi_parking_filter layout, a panel of filter checkboxes, a height seek bar with its
 * value text and a clear-all button, to typed fields. inflate creates the view tree inside a
 * NestedScrollView root and passes it to bind. bind looks up fourteen required views in a fixed
 * order and stops at the first missing one. The binding holds only references; reading or changing
 * checkbox and seek bar state is done through these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ParkingFilterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Eleven CheckBox fields each stand for one filter option; this one is the first checked in
   * bind.
   */
  @NonNull
  public final CheckBox carParksCheckbox;

  /**
   * The field name differs from its resource ID, clear_all.
   */
  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final CheckBox coveredCheckbox;

  @NonNull
  public final CheckBox creditCardCheckbox;

  @NonNull
  public final CheckBox disabledCheckbox;

  @NonNull
  public final CheckBox electricChargingCheckbox;

  @NonNull
  public final CheckBox freeCheckbox;

  @NonNull
  public final CheckBox heightCheckbox;

  /**
   * heightSeekbar, heightValue and heightCheckbox are separate views, and nothing in this class
   * links them.
   */
  @NonNull
  public final SeekBar heightSeekbar;

  @NonNull
  public final TextView heightValue;

  @NonNull
  public final CheckBox motorcycleCheckbox;

  @NonNull
  public final CheckBox parkAndRideCheckbox;

  @NonNull
  public final CheckBox saferParkingCheckbox;

  @NonNull
  public final CheckBox streetParkingCheckbox;

  /**
   * Private; the arguments arrive from bind already checked, in the same order as the fields.
   */
  private ParkingFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox carParksCheckbox, @NonNull Button clearAllButton,
      @NonNull CheckBox coveredCheckbox, @NonNull CheckBox creditCardCheckbox,
      @NonNull CheckBox disabledCheckbox, @NonNull CheckBox electricChargingCheckbox,
      @NonNull CheckBox freeCheckbox, @NonNull CheckBox heightCheckbox,
      @NonNull SeekBar heightSeekbar, @NonNull TextView heightValue,
      @NonNull CheckBox motorcycleCheckbox, @NonNull CheckBox parkAndRideCheckbox,
      @NonNull CheckBox saferParkingCheckbox, @NonNull CheckBox streetParkingCheckbox) {
    this.rootView = rootView;
    this.carParksCheckbox = carParksCheckbox;
    this.clearAllButton = clearAllButton;
    this.coveredCheckbox = coveredCheckbox;
    this.creditCardCheckbox = creditCardCheckbox;
    this.disabledCheckbox = disabledCheckbox;
    this.electricChargingCheckbox = electricChargingCheckbox;
    this.freeCheckbox = freeCheckbox;
    this.heightCheckbox = heightCheckbox;
    this.heightSeekbar = heightSeekbar;
    this.heightValue = heightValue;
    this.motorcycleCheckbox = motorcycleCheckbox;
    this.parkAndRideCheckbox = parkAndRideCheckbox;
    this.saferParkingCheckbox = saferParkingCheckbox;
    this.streetParkingCheckbox = streetParkingCheckbox;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the NestedScrollView itself, which
    // bind casts. The optional attach happens afterwards through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.poi_parking_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingFilterBinding bind(@NonNull View rootView) {
    // After any break, id holds the ID of the view that was not found.
    int id;
    // Each step sets id, looks up one descendant and breaks out on null, so no later views are
    // checked once one is missing.
    missingId: {
      id = R.id.car_parks_checkbox;
      CheckBox carParksCheckbox = ViewBindings.findChildViewById(rootView, R.id.car_parks_checkbox);
      if (carParksCheckbox == null) {
        break missingId;
      }

      // Example: if clear_all is absent, the block exits here with id equal to R.id.clear_all, and
      // the twelve checks after it never run.
      id = R.id.clear_all;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, R.id.clear_all);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.covered_checkbox;
      CheckBox coveredCheckbox = ViewBindings.findChildViewById(rootView, R.id.covered_checkbox);
      if (coveredCheckbox == null) {
        break missingId;
      }

      id = R.id.credit_card_checkbox;
      CheckBox creditCardCheckbox = ViewBindings.findChildViewById(rootView, R.id.credit_card_checkbox);
      if (creditCardCheckbox == null) {
        break missingId;
      }

      id = R.id.disabled_checkbox;
      CheckBox disabledCheckbox = ViewBindings.findChildViewById(rootView, R.id.disabled_checkbox);
      if (disabledCheckbox == null) {
        break missingId;
      }

      id = R.id.electric_charging_checkbox;
      CheckBox electricChargingCheckbox = ViewBindings.findChildViewById(rootView, R.id.electric_charging_checkbox);
      if (electricChargingCheckbox == null) {
        break missingId;
      }

      id = R.id.free_checkbox;
      CheckBox freeCheckbox = ViewBindings.findChildViewById(rootView, R.id.free_checkbox);
      if (freeCheckbox == null) {
        break missingId;
      }

      id = R.id.height_checkbox;
      CheckBox heightCheckbox = ViewBindings.findChildViewById(rootView, R.id.height_checkbox);
      if (heightCheckbox == null) {
        break missingId;
      }

      // Found as a SeekBar. findChildViewById casts to the type it is assigned to, so a view of
      // another class under this ID fails with a ClassCastException.
      id = R.id.height_seekbar;
      SeekBar heightSeekbar = ViewBindings.findChildViewById(rootView, R.id.height_seekbar);
      if (heightSeekbar == null) {
        break missingId;
      }

      id = R.id.height_value;
      TextView heightValue = ViewBindings.findChildViewById(rootView, R.id.height_value);
      if (heightValue == null) {
        break missingId;
      }

      id = R.id.motorcycle_checkbox;
      CheckBox motorcycleCheckbox = ViewBindings.findChildViewById(rootView, R.id.motorcycle_checkbox);
      if (motorcycleCheckbox == null) {
        break missingId;
      }

      id = R.id.park_and_ride_checkbox;
      CheckBox parkAndRideCheckbox = ViewBindings.findChildViewById(rootView, R.id.park_and_ride_checkbox);
      if (parkAndRideCheckbox == null) {
        break missingId;
      }

      id = R.id.safer_parking_checkbox;
      CheckBox saferParkingCheckbox = ViewBindings.findChildViewById(rootView, R.id.safer_parking_checkbox);
      if (saferParkingCheckbox == null) {
        break missingId;
      }

      id = R.id.street_parking_checkbox;
      CheckBox streetParkingCheckbox = ViewBindings.findChildViewById(rootView, R.id.street_parking_checkbox);
      if (streetParkingCheckbox == null) {
        break missingId;
      }

      // Reached only when all fourteen views exist; the root must be a NestedScrollView or this
      // cast fails.
      return new ParkingFilterBinding((NestedScrollView) rootView, carParksCheckbox, clearAllButton,
          coveredCheckbox, creditCardCheckbox, disabledCheckbox, electricChargingCheckbox,
          freeCheckbox, heightCheckbox, heightSeekbar, heightValue, motorcycleCheckbox,
          parkAndRideCheckbox, saferParkingCheckbox, streetParkingCheckbox);
    }
    // getResourceName gives the full name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
