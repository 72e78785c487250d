/*
 * Binds a screen layout with a CoordinatorLayout root holding texts, chips, buttons, images,
 * layout containers and several included layouts. inflate builds the tree and hands it to bind.
 * bind looks up 32 children by id in the order the fields are declared. Five of them are include
 * roots, four for ReminderCardBinding and one for DiscoverTileRowBinding, and each is wrapped in
 * its own binding as soon as it is found. The first absent id ends the lookups with a
 * NullPointerException naming it, so a partly bound object is never returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VehiclesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * A ConstraintLayout Barrier helper, which draws nothing itself; it is still looked up and
   * required like any other child.
   */
  @NonNull
  public final Barrier barrierImage;

  @NonNull
  public final ImageView betterArrowImageView;

  @NonNull
  public final TextView buttonAddAnotherVehicle;

  /**
   * Held as a Chip, so the layout must declare a Chip under button_add_vehicle_image.
   */
  @NonNull
  public final Chip buttonAddVehicleImage;

  @NonNull
  public final MaterialButton buttonHelpWithWarningLights;

  /**
   * Bound as a ConstraintLayout under button_select_vehicle, so only container methods are
   * available through it.
   */
  @NonNull
  public final ConstraintLayout buttonSelectVehicle;

  @NonNull
  public final TextView buttonText;

  /**
   * Nested binding for the include under car_insurance_section. motSection, serviceSection and
   * vehicleExciseDutySection are also ReminderCardBinding instances, each created separately over
   * its own include root.
   */
  @NonNull
  public final ReminderCardBinding carInsuranceSection;

  @NonNull
  public final CardView cardVehicleDetails;

  @NonNull
  public final Chip chipBreakdown;

  @NonNull
  public final Chip chipPartsAndGarage;

  @NonNull
  public final LinearLayout discoverLayoutContainer;

  @NonNull
  public final TextView discoverText;

  /**
   * Nested DiscoverTileRowBinding for the include under discover_vehicle_mot; its root and card
   * fields are that tile's CardView.
   */
  @NonNull
  public final DiscoverTileRowBinding discoverVehicleMot;

  /**
   * Filled from R.id.fragment_smart_breakdown; the field name does not follow the id.
   */
  @NonNull
  public final FrameLayout fragmentSyreRia;

  @NonNull
  public final HorizontalScrollView horizontalDiscoverScroller;

  @NonNull
  public final LinearLayout horizontalLinearLayout;

  @NonNull
  public final ImageButton imageButtonVehicleImageMore;

  @NonNull
  public final ImageView imageVehicle;

  @NonNull
  public final ConstraintLayout layoutVehicleCover;

  @NonNull
  public final LinearLayout layoutVehicleCoverChips;

  @NonNull
  public final ReminderCardBinding motSection;

  /**
   * Bound as a plain FrameLayout under progress_bar, so only FrameLayout methods are available
   * through it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final ReminderCardBinding serviceSection;

  @NonNull
  public final TextView textEngineSize;

  @NonNull
  public final TextView textFuelType;

  @NonNull
  public final TextView textMakeModel;

  @NonNull
  public final TextView textTransmission;

  @NonNull
  public final TextView textVehicleIsCoveredFor;

  /**
   * An appcompat Toolbar under tool_bar; other layouts here read the same id as other toolbar
   * classes, so the type depends on each layout.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ReminderCardBinding vehicleExciseDutySection;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so each field is
   * non-null for the life of the binding.
   */
  private VehiclesFragmentBinding(@NonNull CoordinatorLayout root, @NonNull Barrier barrierImage,
      @NonNull ImageView betterArrowImageView, @NonNull TextView buttonAddAnotherVehicle,
      @NonNull Chip buttonAddVehicleImage, @NonNull MaterialButton buttonHelpWithWarningLights,
      @NonNull ConstraintLayout buttonSelectVehicle, @NonNull TextView buttonText,
      @NonNull ReminderCardBinding carInsuranceSection, @NonNull CardView cardVehicleDetails,
      @NonNull Chip chipBreakdown, @NonNull Chip chipPartsAndGarage,
      @NonNull LinearLayout discoverLayoutContainer, @NonNull TextView discoverText,
      @NonNull DiscoverTileRowBinding discoverVehicleMot,
      @NonNull FrameLayout fragmentSyreRia,
      @NonNull HorizontalScrollView horizontalDiscoverScroller,
      @NonNull LinearLayout horizontalLinearLayout,
      @NonNull ImageButton imageButtonVehicleImageMore, @NonNull ImageView imageVehicle,
      @NonNull ConstraintLayout layoutVehicleCover, @NonNull LinearLayout layoutVehicleCoverChips,
      @NonNull ReminderCardBinding motSection, @NonNull FrameLayout progressBar,
      @NonNull TextView sectionHeader, @NonNull ReminderCardBinding serviceSection,
      @NonNull TextView textEngineSize, @NonNull TextView textFuelType,
      @NonNull TextView textMakeModel, @NonNull TextView textTransmission,
      @NonNull TextView textVehicleIsCoveredFor, @NonNull Toolbar toolBar,
      @NonNull ReminderCardBinding vehicleExciseDutySection) {
    this.root = root;
    this.barrierImage = barrierImage;
    this.betterArrowImageView = betterArrowImageView;
    this.buttonAddAnotherVehicle = buttonAddAnotherVehicle;
    this.buttonAddVehicleImage = buttonAddVehicleImage;
    this.buttonHelpWithWarningLights = buttonHelpWithWarningLights;
    this.buttonSelectVehicle = buttonSelectVehicle;
    this.buttonText = buttonText;
    this.carInsuranceSection = carInsuranceSection;
    this.cardVehicleDetails = cardVehicleDetails;
    this.chipBreakdown = chipBreakdown;
    this.chipPartsAndGarage = chipPartsAndGarage;
    this.discoverLayoutContainer = discoverLayoutContainer;
    this.discoverText = discoverText;
    this.discoverVehicleMot = discoverVehicleMot;
    this.fragmentSyreRia = fragmentSyreRia;
    this.horizontalDiscoverScroller = horizontalDiscoverScroller;
    this.horizontalLinearLayout = horizontalLinearLayout;
    this.imageButtonVehicleImageMore = imageButtonVehicleImageMore;
    this.imageVehicle = imageVehicle;
    this.layoutVehicleCover = layoutVehicleCover;
    this.layoutVehicleCoverChips = layoutVehicleCoverChips;
    this.motSection = motSection;
    this.progressBar = progressBar;
    this.sectionHeader = sectionHeader;
    this.serviceSection = serviceSection;
    this.textEngineSize = textEngineSize;
    this.textFuelType = textFuelType;
    this.textMakeModel = textMakeModel;
    this.textTransmission = textTransmission;
    this.textVehicleIsCoveredFor = textVehicleIsCoveredFor;
    this.toolBar = toolBar;
    this.vehicleExciseDutySection = vehicleExciseDutySection;
  }

  /**
   * Returns the CoordinatorLayout passed from bind, the same object inflate produced.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * The only inflate form here. A null parent works only while attachToParent is false, since
   * addView is then called on parent.
   */
  @NonNull
  public static VehiclesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed false because the inflater would otherwise return parent, and bind must
    // receive the CoordinatorLayout root itself. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclesFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each block sets id before its lookup and breaks right after a null, so the exception always
    // names the lookup that failed. For example, if card_vehicle_details is absent, all earlier
    // views were found, id is R.id.card_vehicle_details, and no later id is tried.
    missingId: {
      id = R.id.barrier_image;
      Barrier barrierImage = ViewBindings.findChildViewById(rootView, id);
      if (barrierImage == null) {
        break missingId;
      }

      id = R.id.better_arrowImageView;
      ImageView betterArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (betterArrowImageView == null) {
        break missingId;
      }

      id = R.id.button_add_another_vehicle;
      TextView buttonAddAnotherVehicle = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAnotherVehicle == null) {
        break missingId;
      }

      id = R.id.button_add_vehicle_image;
      Chip buttonAddVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddVehicleImage == null) {
        break missingId;
      }

      id = R.id.button_help_with_warning_lights;
      MaterialButton buttonHelpWithWarningLights = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelpWithWarningLights == null) {
        break missingId;
      }

      id = R.id.button_select_vehicle;
      ConstraintLayout buttonSelectVehicle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectVehicle == null) {
        break missingId;
      }

      // buttonText comes from R.id.buttonTextView, dropping the View suffix, while
      // betterArrowImageView keeps its id's mixed-case form.
      id = R.id.buttonTextView;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.car_insurance_section;
      // Include roots are taken as a plain View and then passed to ReminderCardBinding.bind, which
      // resolves the card's inner views. Any error from inside the card comes from that nested
      // call, not from this block's exception.
      View carInsuranceSection = ViewBindings.findChildViewById(rootView, id);
      if (carInsuranceSection == null) {
        break missingId;
      }
      ReminderCardBinding binding_carInsuranceSection = ReminderCardBinding.bind(carInsuranceSection);

      id = R.id.card_vehicle_details;
      CardView cardVehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardVehicleDetails == null) {
        break missingId;
      }

      id = R.id.chip_breakdown;
      Chip chipBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (chipBreakdown == null) {
        break missingId;
      }

      id = R.id.chip_parts_and_garage;
      Chip chipPartsAndGarage = ViewBindings.findChildViewById(rootView, id);
      if (chipPartsAndGarage == null) {
        break missingId;
      }

      id = R.id.discoverLayoutContainer;
      LinearLayout discoverLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (discoverLayoutContainer == null) {
        break missingId;
      }

      id = R.id.discoverText;
      TextView discoverText = ViewBindings.findChildViewById(rootView, id);
      if (discoverText == null) {
        break missingId;
      }

      id = R.id.discover_vehicle_mot;
      View discoverVehicleMot = ViewBindings.findChildViewById(rootView, id);
      if (discoverVehicleMot == null) {
        break missingId;
      }
      // DiscoverTileRowBinding.bind requires the include root to be a CardView holding all seven
      // of its children. Otherwise it throws a ClassCastException, or a NullPointerException
      // naming the tile's missing id.
      DiscoverTileRowBinding binding_discoverVehicleMot = DiscoverTileRowBinding.bind(discoverVehicleMot);

      id = R.id.fragment_smart_breakdown;
      // The local and the field keep the name fragmentSyreRia while the id is
      // fragment_smart_breakdown, so search for either when tracing this container.
      FrameLayout fragmentSyreRia = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSyreRia == null) {
        break missingId;
      }

      id = R.id.horizontal_discover_scroller;
      HorizontalScrollView horizontalDiscoverScroller = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDiscoverScroller == null) {
        break missingId;
      }

      id = R.id.horizontalLinearLayout;
      LinearLayout horizontalLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLinearLayout == null) {
        break missingId;
      }

      id = R.id.image_button_vehicle_image_more;
      ImageButton imageButtonVehicleImageMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonVehicleImageMore == null) {
        break missingId;
      }

      id = R.id.image_vehicle;
      ImageView imageVehicle = ViewBindings.findChildViewById(rootView, id);
      if (imageVehicle == null) {
        break missingId;
      }

      id = R.id.layout_vehicle_cover;
      ConstraintLayout layoutVehicleCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutVehicleCover == null) {
        break missingId;
      }

      id = R.id.layout_vehicle_cover_chips;
      LinearLayout layoutVehicleCoverChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutVehicleCoverChips == null) {
        break missingId;
      }

      id = R.id.mot_section;
      // Follows the same include pattern as car_insurance_section: a plain View lookup, then
      // ReminderCardBinding.bind on it.
      View motSection = ViewBindings.findChildViewById(rootView, id);
      if (motSection == null) {
        break missingId;
      }
      ReminderCardBinding binding_motSection = ReminderCardBinding.bind(motSection);

      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.service_section;
      View serviceSection = ViewBindings.findChildViewById(rootView, id);
      if (serviceSection == null) {
        break missingId;
      }
      ReminderCardBinding binding_serviceSection = ReminderCardBinding.bind(serviceSection);

      id = R.id.text_engine_size;
      TextView textEngineSize = ViewBindings.findChildViewById(rootView, id);
      if (textEngineSize == null) {
        break missingId;
      }

      id = R.id.text_fuel_type;
      TextView textFuelType = ViewBindings.findChildViewById(rootView, id);
      if (textFuelType == null) {
        break missingId;
      }

      id = R.id.text_make_model;
      TextView textMakeModel = ViewBindings.findChildViewById(rootView, id);
      if (textMakeModel == null) {
        break missingId;
      }

      id = R.id.text_transmission;
      TextView textTransmission = ViewBindings.findChildViewById(rootView, id);
      if (textTransmission == null) {
        break missingId;
      }

      id = R.id.text_vehicle_is_covered_for;
      TextView textVehicleIsCoveredFor = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleIsCoveredFor == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The last lookup. Once it and its nested bind succeed, control reaches the return, the only
      // way out of the labelled block other than a break.
      id = R.id.vehicle_excise_duty_section;
      View vehicleExciseDutySection = ViewBindings.findChildViewById(rootView, id);
      if (vehicleExciseDutySection == null) {
        break missingId;
      }
      ReminderCardBinding binding_vehicleExciseDutySection = ReminderCardBinding.bind(vehicleExciseDutySection);

      // Arguments are positional, and many share a type (nine TextViews and four
      // ReminderCardBindings), so a swap would compile; the order must follow the constructor's
      // parameter list exactly.
      return new VehiclesFragmentBinding((CoordinatorLayout) rootView, barrierImage,
          betterArrowImageView, buttonAddAnotherVehicle, buttonAddVehicleImage,
          buttonHelpWithWarningLights, buttonSelectVehicle, buttonText,
          binding_carInsuranceSection, cardVehicleDetails, chipBreakdown, chipPartsAndGarage,
          discoverLayoutContainer, discoverText, binding_discoverVehicleMot,
          fragmentSyreRia, horizontalDiscoverScroller, horizontalLinearLayout,
          imageButtonVehicleImageMore, imageVehicle, layoutVehicleCover, layoutVehicleCoverChips,
          binding_motSection, progressBar, sectionHeader, binding_serviceSection, textEngineSize,
          textFuelType, textMakeModel, textTransmission, textVehicleIsCoveredFor, toolBar,
          binding_vehicleExciseDutySection);
    }
    // getResourceName gives the package-qualified name, for example
    // "<package>:id/card_vehicle_details", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
