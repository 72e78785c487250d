/*
 * Gives typed access to the views of a layout that the caller has already inflated and whose root
 * is a LinearLayout. Only bind is offered, so the caller inflates the layout itself and passes its
 * root. bind looks up each required id beneath that root in a fixed order and stops at the first
 * one with no view. Otherwise it hands every view to the private constructor, which only stores
 * them. Several fields have names that differ from their resource ids, and two are typed as plain
 * View, so the declared type of each field is the only check on what the layout may place at that
 * id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.dormevio.android.dormevio.R;

/**
 * No method changes a view or attaches a listener, so the caller does all wiring, such as
 * adapters, click handlers and text, after bind returns.
 */
public final class PolicyOverviewBinding implements ViewBinding {
  /**
   * Set from the cast argument of bind rather than by an id lookup; this is the object getRoot
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like every other field: a layout lacking R.id.activateSyreRiaButton makes bind throw
   * instead of leaving this null.
   */
  @NonNull
  public final Button activateSyreRiaButton;

  @NonNull
  public final LinearLayout addressFieldLayout;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final RelativeLayout addressView;

  /**
   * Bound from R.id.copyView, so the id and the field name differ, and a missing view is reported
   * as copyView.
   */
  @NonNull
  public final Button copyButton;

  /**
   * One of two RecyclerViews here, the other being upgradeCoverRecyclerView; neither gets an
   * adapter or layout manager in this class, so the caller must attach them before any items show.
   */
  @NonNull
  public final RecyclerView coveredRecyclerView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView dateTitleTextView;

  @NonNull
  public final Button editAddressButton;

  @NonNull
  public final Button editVehicleButton;

  /**
   * Declared AppCompatTextView rather than TextView, so the view at this id must be that class or
   * a subclass at runtime, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView mainCoverSelectionIconTextView;

  @NonNull
  public final LinearLayout mainCoverSelectionLayout;

  @NonNull
  public final AppCompatTextView mainCoverSelectionText;

  @NonNull
  public final LinearLayout mainCoverSelectionView;

  @NonNull
  public final AppCompatTextView mainCoverTitleTextView;

  /**
   * Comes from R.id.manageYourPolicyBtn; the id is abbreviated while the field is not.
   */
  @NonNull
  public final Button manageYourPolicyButton;

  @NonNull
  public final TextView membershipNoTextView;

  @NonNull
  public final TextView membershipNoTitleTextView;

  @NonNull
  public final Button nonActiveCtaButton;

  @NonNull
  public final TextView nonActiveText;

  @NonNull
  public final TextView nonActiveTitle;

  @NonNull
  public final LinearLayout nonActiveView;

  /**
   * One of several required CardViews, along with policySummaryCardView, policyUpgradeCardView,
   * syreRiaCard and renewalCard; hiding one is a visibility change the caller makes, because
   * removing it from the layout would make bind throw.
   */
  @NonNull
  public final CardView policyCoveredCardView;

  @NonNull
  public final Button policyDocumentsButton;

  @NonNull
  public final CardView policySummaryCardView;

  @NonNull
  public final CardView policyUpgradeCardView;

  /**
   * A LinearLayout found beneath the root, not the root itself, even though both are
   * LinearLayouts; getRoot returns rootView, not this view.
   */
  @NonNull
  public final LinearLayout policyView;

  @NonNull
  public final TextView roleTextView;

  @NonNull
  public final TextView roleTitleTextView;

  @NonNull
  public final CardView syreRiaCard;

  @NonNull
  public final TextView smartHeading;

  @NonNull
  public final TextView smartMessage;

  /**
   * Looked up by R.id.stateTextView yet typed as Chip; the view at that id must be a Chip,
   * whatever its id name suggests.
   */
  @NonNull
  public final Chip stateChip;

  @NonNull
  public final Button upgradeCoverButton;

  @NonNull
  public final LinearLayout upgradeCoverLayout;

  @NonNull
  public final RecyclerView upgradeCoverRecyclerView;

  /**
   * Its id, R.id.upgrade_cover_text, is the only snake_case id in bind; every other id here is
   * camelCase, so searching the layout in camelCase will not find this one.
   */
  @NonNull
  public final TextView upgradeCoverText;

  @NonNull
  public final RelativeLayout vehiclePolicyView;

  @NonNull
  public final TextView vehicleTextView;

  @NonNull
  public final TextView vehicleTitleTextView;

  /**
   * Starts a second run of fields, through vehiclesText, that follows the first run; the
   * constructor parameters, assignments, lookups and constructor call all keep this same order.
   */
  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final Button changeAddressButton;

  @NonNull
  public final Button copyPolicyButton;

  /**
   * Typed as plain View, so any widget at R.id.coverSeparator passes; only its presence is
   * checked.
   */
  @NonNull
  public final View coverSeparator;

  @NonNull
  public final Button manageAccountButton;

  @NonNull
  public final TextView policyNumberLabel;

  @NonNull
  public final TextView policyNumberText;

  @NonNull
  public final TextView policySelector;

  @NonNull
  public final LinearLayout policySelectorLayout;

  @NonNull
  public final Button renewButton;

  @NonNull
  public final CardView renewalCard;

  /**
   * Like coverSeparator, only its presence is required; its widget class is not constrained.
   */
  @NonNull
  public final View renewalSeparator;

  @NonNull
  public final TextView roleLabel;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView startDateLabel;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final TextView vehiclesLabel;

  @NonNull
  public final LinearLayout vehiclesLayout;

  @NonNull
  public final TextView vehiclesText;

  /**
   * Arguments are positional and many are TextView or Button; swapping policyNumberText and
   * startDateText, for example, still compiles and binds each field to the other's view, so keep
   * this order identical to the call in bind.
   */
  private PolicyOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button activateSyreRiaButton, @NonNull LinearLayout addressFieldLayout,
      @NonNull TextView addressTextView, @NonNull TextView addressTitleTextView,
      @NonNull RelativeLayout addressView, @NonNull Button copyButton,
      @NonNull RecyclerView coveredRecyclerView, @NonNull TextView dateTextView,
      @NonNull TextView dateTitleTextView, @NonNull Button editAddressButton,
      @NonNull Button editVehicleButton, @NonNull AppCompatTextView mainCoverSelectionIconTextView,
      @NonNull LinearLayout mainCoverSelectionLayout,
      @NonNull AppCompatTextView mainCoverSelectionText, @NonNull LinearLayout mainCoverSelectionView,
      @NonNull AppCompatTextView mainCoverTitleTextView, @NonNull Button manageYourPolicyButton,
      @NonNull TextView membershipNoTextView, @NonNull TextView membershipNoTitleTextView,
      @NonNull Button nonActiveCtaButton, @NonNull TextView nonActiveText,
      @NonNull TextView nonActiveTitle, @NonNull LinearLayout nonActiveView,
      @NonNull CardView policyCoveredCardView, @NonNull Button policyDocumentsButton,
      @NonNull CardView policySummaryCardView, @NonNull CardView policyUpgradeCardView,
      @NonNull LinearLayout policyView, @NonNull TextView roleTextView,
      @NonNull TextView roleTitleTextView, @NonNull CardView syreRiaCard,
      @NonNull TextView smartHeading, @NonNull TextView smartMessage, @NonNull Chip stateChip,
      @NonNull Button upgradeCoverButton, @NonNull LinearLayout upgradeCoverLayout,
      @NonNull RecyclerView upgradeCoverRecyclerView, @NonNull TextView upgradeCoverText,
      @NonNull RelativeLayout vehiclePolicyView, @NonNull TextView vehicleTextView,
      @NonNull TextView vehicleTitleTextView, @NonNull TextView addressLabel, @NonNull Button
          changeAddressButton, @NonNull Button copyPolicyButton, @NonNull View coverSeparator,
          @NonNull Button manageAccountButton, @NonNull TextView policyNumberLabel, @NonNull
          TextView policyNumberText, @NonNull TextView policySelector, @NonNull LinearLayout
          policySelectorLayout, @NonNull Button renewButton, @NonNull CardView renewalCard, @NonNull
          View renewalSeparator, @NonNull TextView roleLabel, @NonNull TextView roleText, @NonNull
          TextView startDateLabel, @NonNull TextView startDateText, @NonNull TextView vehiclesLabel,
          @NonNull LinearLayout vehiclesLayout, @NonNull TextView vehiclesText) {
    // Plain assignments; nothing is checked again here, so the null checks in bind are the only
    // thing behind these @NonNull annotations, which Java does not enforce at runtime.
    this.rootView = rootView;
    this.activateSyreRiaButton = activateSyreRiaButton;
    this.addressFieldLayout = addressFieldLayout;
    this.addressTextView = addressTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.addressView = addressView;
    this.copyButton = copyButton;
    this.coveredRecyclerView = coveredRecyclerView;
    this.dateTextView = dateTextView;
    this.dateTitleTextView = dateTitleTextView;
    this.editAddressButton = editAddressButton;
    this.editVehicleButton = editVehicleButton;
    this.mainCoverSelectionIconTextView = mainCoverSelectionIconTextView;
    this.mainCoverSelectionLayout = mainCoverSelectionLayout;
    this.mainCoverSelectionText = mainCoverSelectionText;
    this.mainCoverSelectionView = mainCoverSelectionView;
    this.mainCoverTitleTextView = mainCoverTitleTextView;
    this.manageYourPolicyButton = manageYourPolicyButton;
    this.membershipNoTextView = membershipNoTextView;
    this.membershipNoTitleTextView = membershipNoTitleTextView;
    this.nonActiveCtaButton = nonActiveCtaButton;
    this.nonActiveText = nonActiveText;
    this.nonActiveTitle = nonActiveTitle;
    this.nonActiveView = nonActiveView;
    this.policyCoveredCardView = policyCoveredCardView;
    this.policyDocumentsButton = policyDocumentsButton;
    this.policySummaryCardView = policySummaryCardView;
    this.policyUpgradeCardView = policyUpgradeCardView;
    this.policyView = policyView;
    this.roleTextView = roleTextView;
    this.roleTitleTextView = roleTitleTextView;
    this.syreRiaCard = syreRiaCard;
    this.smartHeading = smartHeading;
    this.smartMessage = smartMessage;
    this.stateChip = stateChip;
    this.upgradeCoverButton = upgradeCoverButton;
    this.upgradeCoverLayout = upgradeCoverLayout;
    this.upgradeCoverRecyclerView = upgradeCoverRecyclerView;
    this.upgradeCoverText = upgradeCoverText;
    this.vehiclePolicyView = vehiclePolicyView;
    this.vehicleTextView = vehicleTextView;
    this.vehicleTitleTextView = vehicleTitleTextView;
    this.addressLabel = addressLabel;
    this.changeAddressButton = changeAddressButton;
    this.copyPolicyButton = copyPolicyButton;
    this.coverSeparator = coverSeparator;
    this.manageAccountButton = manageAccountButton;
    this.policyNumberLabel = policyNumberLabel;
    this.policyNumberText = policyNumberText;
    this.policySelector = policySelector;
    this.policySelectorLayout = policySelectorLayout;
    this.renewButton = renewButton;
    this.renewalCard = renewalCard;
    this.renewalSeparator = renewalSeparator;
    this.roleLabel = roleLabel;
    this.roleText = roleText;
    this.startDateLabel = startDateLabel;
    this.startDateText = startDateText;
    this.vehiclesLabel = vehiclesLabel;
    this.vehiclesLayout = vehiclesLayout;
    this.vehiclesText = vehiclesText;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout; this is legal because
   * Java allows covariant return types.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of the matching layout: lookups search beneath rootView, so passing a child
   * or an unrelated view fails at the first required id that is not under it.
   */
  @NonNull
  public static PolicyOverviewBinding bind(@NonNull View rootView) {
    // Updated before every search, so at the error path it holds exactly the id whose lookup
    // failed.
    int id;
    // Each break jumps past the constructor call to the error path; only a full pass through the
    // checks returns a binding.
    missingId: {
      id = R.id.activateSyreRiaButton;
      // The generic return of findChildViewById is cast on assignment, so a wrong widget class at
      // an id fails here with ClassCastException, not with the missing-view message.
      Button activateSyreRiaButton = ViewBindings.findChildViewById(rootView, id);
      if (activateSyreRiaButton == null) {
        break missingId;
      }

      id = R.id.addressFieldLayout;
      LinearLayout addressFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressFieldLayout == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.addressView;
      RelativeLayout addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      // The order of checks decides which id a failure reports: if both R.id.copyView and
      // R.id.vehiclesText are missing, the message names copyView because it is checked first.
      id = R.id.copyView;
      Button copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.coveredRecyclerView;
      RecyclerView coveredRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (coveredRecyclerView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateTitleTextView;
      TextView dateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleTextView == null) {
        break missingId;
      }

      id = R.id.editAddressButton;
      Button editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.editVehicleButton;
      Button editVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (editVehicleButton == null) {
        break missingId;
      }

      id = R.id.mainCoverSelectionIconTextView;
      AppCompatTextView mainCoverSelectionIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainCoverSelectionIconTextView == null) {
        break missingId;
      }

      id = R.id.mainCoverSelectionLayout;
      LinearLayout mainCoverSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCoverSelectionLayout == null) {
        break missingId;
      }

      id = R.id.mainCoverSelectionText;
      AppCompatTextView mainCoverSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (mainCoverSelectionText == null) {
        break missingId;
      }

      id = R.id.mainCoverSelectionView;
      LinearLayout mainCoverSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (mainCoverSelectionView == null) {
        break missingId;
      }

      id = R.id.mainCoverTitleTextView;
      AppCompatTextView mainCoverTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainCoverTitleTextView == null) {
        break missingId;
      }

      id = R.id.manageYourPolicyBtn;
      Button manageYourPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (manageYourPolicyButton == null) {
        break missingId;
      }

      id = R.id.membershipNoTextView;
      TextView membershipNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (membershipNoTextView == null) {
        break missingId;
      }

      id = R.id.membershipNoTitleTextView;
      TextView membershipNoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (membershipNoTitleTextView == null) {
        break missingId;
      }

      id = R.id.nonActiveCtaButton;
      Button nonActiveCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (nonActiveCtaButton == null) {
        break missingId;
      }

      id = R.id.nonActiveText;
      TextView nonActiveText = ViewBindings.findChildViewById(rootView, id);
      if (nonActiveText == null) {
        break missingId;
      }

      id = R.id.nonActiveTitle;
      TextView nonActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (nonActiveTitle == null) {
        break missingId;
      }

      id = R.id.nonActiveView;
      LinearLayout nonActiveView = ViewBindings.findChildViewById(rootView, id);
      if (nonActiveView == null) {
        break missingId;
      }

      id = R.id.policyCoveredCardView;
      CardView policyCoveredCardView = ViewBindings.findChildViewById(rootView, id);
      if (policyCoveredCardView == null) {
        break missingId;
      }

      id = R.id.policyDocumentsButton;
      Button policyDocumentsButton = ViewBindings.findChildViewById(rootView, id);
      if (policyDocumentsButton == null) {
        break missingId;
      }

      id = R.id.policySummaryCardView;
      CardView policySummaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (policySummaryCardView == null) {
        break missingId;
      }

      id = R.id.policyUpgradeCardView;
      CardView policyUpgradeCardView = ViewBindings.findChildViewById(rootView, id);
      if (policyUpgradeCardView == null) {
        break missingId;
      }

      id = R.id.policyView;
      LinearLayout policyView = ViewBindings.findChildViewById(rootView, id);
      if (policyView == null) {
        break missingId;
      }

      id = R.id.roleTextView;
      TextView roleTextView = ViewBindings.findChildViewById(rootView, id);
      if (roleTextView == null) {
        break missingId;
      }

      id = R.id.roleTitleTextView;
      TextView roleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (roleTitleTextView == null) {
        break missingId;
      }

      id = R.id.syreRiaCard;
      CardView syreRiaCard = ViewBindings.findChildViewById(rootView, id);
      if (syreRiaCard == null) {
        break missingId;
      }

      id = R.id.smartHeading;
      TextView smartHeading = ViewBindings.findChildViewById(rootView, id);
      if (smartHeading == null) {
        break missingId;
      }

      id = R.id.smartMessage;
      TextView smartMessage = ViewBindings.findChildViewById(rootView, id);
      if (smartMessage == null) {
        break missingId;
      }

      id = R.id.stateTextView;
      Chip stateChip = ViewBindings.findChildViewById(rootView, id);
      if (stateChip == null) {
        break missingId;
      }

      id = R.id.upgradeCoverButton;
      Button upgradeCoverButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCoverButton == null) {
        break missingId;
      }

      id = R.id.upgradeCoverLayout;
      LinearLayout upgradeCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCoverLayout == null) {
        break missingId;
      }

      id = R.id.upgradeCoverRecyclerView;
      RecyclerView upgradeCoverRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCoverRecyclerView == null) {
        break missingId;
      }

      id = R.id.upgrade_cover_text;
      TextView upgradeCoverText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCoverText == null) {
        break missingId;
      }

      id = R.id.vehiclePolicyView;
      RelativeLayout vehiclePolicyView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePolicyView == null) {
        break missingId;
      }

      id = R.id.vehicleTextView;
      TextView vehicleTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTitleTextView;
      TextView vehicleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitleTextView == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.changeAddressButton;
      Button changeAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (changeAddressButton == null) {
        break missingId;
      }

      id = R.id.copyPolicyButton;
      Button copyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyPolicyButton == null) {
        break missingId;
      }

      id = R.id.coverSeparator;
      // Assigned to View, so this cast cannot fail; absence is the only way this step breaks out.
      View coverSeparator = ViewBindings.findChildViewById(rootView, id);
      if (coverSeparator == null) {
        break missingId;
      }

      id = R.id.manageAccountButton;
      Button manageAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountButton == null) {
        break missingId;
      }

      id = R.id.policyNumberLabel;
      TextView policyNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberLabel == null) {
        break missingId;
      }

      id = R.id.policyNumberText;
      TextView policyNumberText = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberText == null) {
        break missingId;
      }

      id = R.id.policySelector;
      TextView policySelector = ViewBindings.findChildViewById(rootView, id);
      if (policySelector == null) {
        break missingId;
      }

      id = R.id.policySelectorLayout;
      LinearLayout policySelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (policySelectorLayout == null) {
        break missingId;
      }

      id = R.id.renewButton;
      Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.renewalCard;
      CardView renewalCard = ViewBindings.findChildViewById(rootView, id);
      if (renewalCard == null) {
        break missingId;
      }

      id = R.id.renewalSeparator;
      View renewalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (renewalSeparator == null) {
        break missingId;
      }

      id = R.id.roleLabel;
      TextView roleLabel = ViewBindings.findChildViewById(rootView, id);
      if (roleLabel == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.startDateLabel;
      TextView startDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (startDateLabel == null) {
        break missingId;
      }

      id = R.id.startDateText;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.vehiclesLabel;
      TextView vehiclesLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesLabel == null) {
        break missingId;
      }

      id = R.id.vehiclesLayout;
      LinearLayout vehiclesLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesLayout == null) {
        break missingId;
      }

      id = R.id.vehiclesText;
      TextView vehiclesText = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds; a root of any other
      // class yields ClassCastException at this point.
      return new PolicyOverviewBinding((LinearLayout) rootView, activateSyreRiaButton,
          addressFieldLayout, addressTextView, addressTitleTextView, addressView, copyButton,
          coveredRecyclerView, dateTextView, dateTitleTextView, editAddressButton, editVehicleButton,
          mainCoverSelectionIconTextView, mainCoverSelectionLayout, mainCoverSelectionText,
          mainCoverSelectionView, mainCoverTitleTextView, manageYourPolicyButton,
          membershipNoTextView, membershipNoTitleTextView, nonActiveCtaButton, nonActiveText,
          nonActiveTitle, nonActiveView, policyCoveredCardView, policyDocumentsButton,
          policySummaryCardView, policyUpgradeCardView, policyView, roleTextView, roleTitleTextView,
          syreRiaCard, smartHeading, smartMessage, stateChip, upgradeCoverButton,
          upgradeCoverLayout, upgradeCoverRecyclerView, upgradeCoverText, vehiclePolicyView,
          vehicleTextView, vehicleTitleTextView, addressLabel, changeAddressButton,
          copyPolicyButton, coverSeparator, manageAccountButton, policyNumberLabel,
          policyNumberText, policySelector, policySelectorLayout, renewButton, renewalCard,
          renewalSeparator, roleLabel, roleText, startDateLabel, startDateText, vehiclesLabel,
          vehiclesLayout, vehiclesText);
    }
    // Converts the failing int id into its package:type/entry resource name so the message names
    // the layout id; a failure at R.id.upgrade_cover_text reports upgrade_cover_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException for any missing required view, carrying the fixed prefix
    // joined to that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
