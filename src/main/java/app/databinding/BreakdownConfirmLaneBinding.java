/*
 * Gives typed access to the lane-confirmation screen's views: a title, an error message, a confirm
 * button, and four radio buttons inside one radio group. Callers either inflate the layout through
 * one of the inflate overloads, which both end in bind, or call bind on a view they already have.
 * bind looks up each child by id in a fixed order and builds the instance only when all eight are
 * found. Otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BreakdownConfirmLaneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView breakdownConfirmLaneErrorTextView;

  @NonNull
  public final TextView breakdownConfirmLaneTitleTextView;

  @NonNull
  public final Button confirmLaneButton;

  @NonNull
  public final AppCompatRadioButton laneOneRadioButton;

  @NonNull
  public final AppCompatRadioButton liveLaneRadioButton;

  @NonNull
  public final AppCompatRadioButton refugeAreaRadioButton;

  @NonNull
  public final AppCompatRadioButton somewhereRadioButton;

  @NonNull
  public final RadioGroup laneRadioGroup;

  /**
   * Private so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private BreakdownConfirmLaneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView breakdownConfirmLaneErrorTextView,
      @NonNull TextView breakdownConfirmLaneTitleTextView, @NonNull Button confirmLaneButton,
      @NonNull AppCompatRadioButton laneOneRadioButton,
      @NonNull AppCompatRadioButton liveLaneRadioButton,
      @NonNull AppCompatRadioButton refugeAreaRadioButton,
      @NonNull AppCompatRadioButton somewhereRadioButton, @NonNull RadioGroup laneRadioGroup) {
    this.rootView = rootView;
    this.breakdownConfirmLaneErrorTextView = breakdownConfirmLaneErrorTextView;
    this.breakdownConfirmLaneTitleTextView = breakdownConfirmLaneTitleTextView;
    this.confirmLaneButton = confirmLaneButton;
    this.laneOneRadioButton = laneOneRadioButton;
    this.liveLaneRadioButton = liveLaneRadioButton;
    this.refugeAreaRadioButton = refugeAreaRadioButton;
    this.somewhereRadioButton = somewhereRadioButton;
    this.laneRadioGroup = laneRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakdownConfirmLaneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its layout_* attributes have no parent to
    // resolve against, so the caller sets layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownConfirmLaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is wanted, because inflate with true
    // would return the parent rather than the layout root that bind needs; the view is added by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_breakdown_confirm_lane, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownConfirmLaneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id holding the first view not found, and
    // the code after the block reports it. If the error and title views were both absent, only the
    // error view's id would be named.
    missingId: {
      id = R.id.breakdownConfirmLaneError;
      TextView breakdownConfirmLaneErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (breakdownConfirmLaneErrorTextView == null) {
        break missingId;
      }

      id = R.id.breakdownConfirmLaneTitle;
      TextView breakdownConfirmLaneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (breakdownConfirmLaneTitleTextView == null) {
        break missingId;
      }

      id = R.id.buttonBreakdownConfirmLane;
      Button confirmLaneButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmLaneButton == null) {
        break missingId;
      }

      id = R.id.radioButtonLaneOne;
      AppCompatRadioButton laneOneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (laneOneRadioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonLiveLane;
      AppCompatRadioButton liveLaneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (liveLaneRadioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonRefugeArea;
      AppCompatRadioButton refugeAreaRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (refugeAreaRadioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonSomewhere;
      AppCompatRadioButton somewhereRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (somewhereRadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroupConfirmLane;
      RadioGroup laneRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (laneRadioGroup == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout with another root type fails here with
      // ClassCastException after all ids were found.
      return new BreakdownConfirmLaneBinding((ConstraintLayout) rootView,
          breakdownConfirmLaneErrorTextView, breakdownConfirmLaneTitleTextView, confirmLaneButton,
          laneOneRadioButton, liveLaneRadioButton, refugeAreaRadioButton, somewhereRadioButton,
          laneRadioGroup);
    }
    // getResourceName turns the int id into its full resource name, so the message identifies the
    // view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
