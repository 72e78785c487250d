/*
 * Binds a vehicle-lookup layout with a FrameLayout root. It exposes eight text views
 * (registration, make, model, colour, engine, fuel, year and a message), yes and no buttons, a
 * progress bar, a FrameLayout for that progress bar, a toolbar and a LinearLayout for a found
 * vehicle. bind looks up all fourteen children in a fixed order. It builds the instance through
 * the private constructor only when every child exists; otherwise it throws and names the first
 * missing id. The three-argument inflate ends in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmartVehicleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Several fields replace the TextView suffix of their id with Text: colourText comes from
   * colourTextView, and engineText, fuelText, makeText, modelText and yearText follow the same
   * pattern.
   */
  @NonNull
  public final TextView colourText;

  @NonNull
  public final TextView engineText;

  @NonNull
  public final TextView fuelText;

  @NonNull
  public final TextView makeText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final Button noButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarLayout;

  /**
   * Found under regName.
   */
  @NonNull
  public final TextView regNameText;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Found under vehicleFoundView.
   */
  @NonNull
  public final LinearLayout vehicleFoundLayout;

  @NonNull
  public final TextView vehicleMessage;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final Button yesButton;

  /**
   * Only bind calls this, with fifteen arguments in exactly this order. Eight of them are
   * TextViews and two are Buttons, so a swapped pair would compile and, for example, wire the yes
   * handler to the no button.
   */
  private SmartVehicleBinding(@NonNull FrameLayout rootView, @NonNull TextView colourTextView,
      @NonNull TextView engineTextView, @NonNull TextView fuelTextView,
      @NonNull TextView makeTextView, @NonNull TextView modelTextView, @NonNull Button noButton,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout progressBarLayout,
      @NonNull TextView regName, @NonNull MaterialToolbar toolBar,
      @NonNull LinearLayout vehicleFoundView, @NonNull TextView vehicleMessage,
      @NonNull TextView yearTextView, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.colourText = colourTextView;
    this.engineText = engineTextView;
    this.fuelText = fuelTextView;
    this.makeText = makeTextView;
    this.modelText = modelTextView;
    this.noButton = noButton;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.regNameText = regName;
    this.toolBar = toolBar;
    this.vehicleFoundLayout = vehicleFoundView;
    this.vehicleMessage = vehicleMessage;
    this.yearText = yearTextView;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.fragment_smart_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartVehicleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is updated before each lookup, so a break leaves it at the first missing view. For
    // example, if both noButton and yesButton are absent, the break after noButton fires first and
    // the message names noButton; yesButton is never searched.
    missingId: {
      id = R.id.colourTextView;
      TextView colourTextView = ViewBindings.findChildViewById(rootView, id);
      if (colourTextView == null) {
        break missingId;
      }

      id = R.id.engineTextView;
      TextView engineTextView = ViewBindings.findChildViewById(rootView, id);
      if (engineTextView == null) {
        break missingId;
      }

      id = R.id.fuelTextView;
      TextView fuelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelTextView == null) {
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

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.regName;
      TextView regName = ViewBindings.findChildViewById(rootView, id);
      if (regName == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.vehicleFoundView;
      LinearLayout vehicleFoundView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFoundView == null) {
        break missingId;
      }

      id = R.id.vehicleMessage;
      TextView vehicleMessage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleMessage == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all fourteen lookups pass; a root of another type
      // throws ClassCastException here.
      return new SmartVehicleBinding((FrameLayout) rootView, colourTextView, engineTextView,
          fuelTextView, makeTextView, modelTextView, noButton, progressBar, progressBarLayout,
          regName, toolBar, vehicleFoundView, vehicleMessage, yearTextView, yesButton);
    }
    // Builds the exception message from the package:type/entry name of the remembered id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
