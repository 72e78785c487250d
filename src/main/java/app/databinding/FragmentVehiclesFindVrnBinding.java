/*
 * Binds the find-vehicle-by-registration fragment layout without data binding: inflate builds the
 * view tree and hands its root to bind, which resolves each required child view by id in a fixed
 * order and passes them to the private constructor. If any lookup comes back null, bind stops at
 * that id and throws, so a returned instance always holds non-null references to all fourteen
 * child views plus the root. The instance holds no other state and is not changed after
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVehiclesFindVrnBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as CoordinatorLayout because bind casts
   * the root to that class.
   */
  private final CoordinatorLayout rootView;

  public final Button findVehicleButton;

  public final ConstraintLayout constraintScrollLayout;

  public final NestedScrollView containerScrollLayout;

  public final ConstraintLayout coveredConfirmLayout;

  public final ImageView iconInfo;

  public final LinearLayout progressView;

  public final EditText regEditText;

  public final TextInputLayout regEditTextLayout;

  public final TextView coveredDetailText;

  public final TextView coveredHeadlineText;

  public final TextView enterRegNumberText;

  public final TextView numberPlateText;

  public final TextView phoneText;

  public final MaterialToolbar toolBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentVehiclesFindVrnBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button findVehicleButton, @NonNull ConstraintLayout constraintScrollLayout,
      @NonNull NestedScrollView containerScrollLayout,
      @NonNull ConstraintLayout coveredConfirmLayout, @NonNull ImageView iconInfo,
      @NonNull LinearLayout progressView, @NonNull EditText regEditText,
      @NonNull TextInputLayout regEditTextLayout, @NonNull TextView coveredDetailText,
      @NonNull TextView coveredHeadlineText, @NonNull TextView enterRegNumberText,
      @NonNull TextView numberPlateText, @NonNull TextView phoneText,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.findVehicleButton = findVehicleButton;
    this.constraintScrollLayout = constraintScrollLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.coveredConfirmLayout = coveredConfirmLayout;
    this.iconInfo = iconInfo;
    this.progressView = progressView;
    this.regEditText = regEditText;
    this.regEditTextLayout = regEditTextLayout;
    this.coveredDetailText = coveredDetailText;
    this.coveredHeadlineText = coveredHeadlineText;
    this.enterRegNumberText = enterRegNumberText;
    this.numberPlateText = numberPlateText;
    this.phoneText = phoneText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclesFindVrnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent, when given, only supplies layout params for
    // the root. Attaching is done by hand next, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_vehicles_find_vrn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the view is already in parent if a missing id makes bind
    // throw.
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclesFindVrnBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that failed; the return inside the block is reached only when all fourteen
    // lookups succeed.
    missingId: {
      id = R.id.button_find_vehicle;
      // Lookups run in this order, which decides which id is reported when several are missing: if
      // both icon_info and tool_bar were absent, the four lookups before icon_info succeed and the
      // message names icon_info only.
      Button findVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (findVehicleButton == null) {
        break missingId;
      }

      id = R.id.constraint_scroll_layout;
      ConstraintLayout constraintScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintScrollLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.covered_confirm_layout;
      ConstraintLayout coveredConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (coveredConfirmLayout == null) {
        break missingId;
      }

      id = R.id.icon_info;
      ImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.regEditText;
      EditText regEditText = ViewBindings.findChildViewById(rootView, id);
      if (regEditText == null) {
        break missingId;
      }

      // The layout id regEditTextTextInputLayout maps to the field regEditTextLayout; field names
      // need not match ids, so renaming an id in the layout means changing the lookup here.
      id = R.id.regEditTextTextInputLayout;
      TextInputLayout regEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (regEditTextLayout == null) {
        break missingId;
      }

      id = R.id.text_covered_detail;
      TextView coveredDetailText = ViewBindings.findChildViewById(rootView, id);
      if (coveredDetailText == null) {
        break missingId;
      }

      id = R.id.text_covered_headline;
      TextView coveredHeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (coveredHeadlineText == null) {
        break missingId;
      }

      id = R.id.text_enter_reg_number;
      TextView enterRegNumberText = ViewBindings.findChildViewById(rootView, id);
      if (enterRegNumberText == null) {
        break missingId;
      }

      id = R.id.text_number_plate;
      TextView numberPlateText = ViewBindings.findChildViewById(rootView, id);
      if (numberPlateText == null) {
        break missingId;
      }

      id = R.id.text_phone;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CoordinatorLayout; any other root type
      // throws ClassCastException here rather than the missing-view exception.
      return new FragmentVehiclesFindVrnBinding((CoordinatorLayout) rootView, findVehicleButton,
          constraintScrollLayout, containerScrollLayout, coveredConfirmLayout, iconInfo,
          progressView, regEditText, regEditTextLayout, coveredDetailText, coveredHeadlineText,
          enterRegNumberText, numberPlateText, phoneText, toolBar);
    }
    // getResourceName gives the full package:id/entry form of the failed id, for example a name
    // ending in id/tool_bar when the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a resource exception, so callers that catch failures
    // from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
