/*
 * Binds the location-type confirmation screen: a ConstraintLayout root holding a radio group, four
 * radio buttons, an error text, a title text and a confirm button. inflate creates the tree and
 * hands it to bind, which finds each child by id in a fixed order, stops at the first one absent
 * and throws with that id's resource name. Otherwise all eight views and the root end up in final
 * fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BreakLocationConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton carParkRadioButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final AppCompatRadioButton driveWayHomeRadioButton;

  @NonNull
  public final TextView breakLocTypeErrorText;

  @NonNull
  public final RadioGroup locTypeRadioGroup;

  @NonNull
  public final AppCompatRadioButton onRoadRadioButton;

  @NonNull
  public final AppCompatRadioButton somewhereRadioButton;

  @NonNull
  public final TextView breakLocTypeTitleText;

  /**
   * Two parameters are TextViews and four are AppCompatRadioButtons, so passing same-typed views
   * in the wrong position still compiles; the call at the end of bind must keep this exact order,
   * with the error text before the radio group and the title text last.
   */
  private BreakLocationConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton carParkRadioButton, @NonNull Button confirmButton,
      @NonNull AppCompatRadioButton driveWayHomeRadioButton, @NonNull TextView breakLocTypeErrorText,
      @NonNull RadioGroup locTypeRadioGroup, @NonNull AppCompatRadioButton onRoadRadioButton,
      @NonNull AppCompatRadioButton somewhereRadioButton, @NonNull TextView breakLocTypeTitleText) {
    this.rootView = rootView;
    this.carParkRadioButton = carParkRadioButton;
    this.confirmButton = confirmButton;
    this.driveWayHomeRadioButton = driveWayHomeRadioButton;
    this.breakLocTypeErrorText = breakLocTypeErrorText;
    this.locTypeRadioGroup = locTypeRadioGroup;
    this.onRoadRadioButton = onRoadRadioButton;
    this.somewhereRadioButton = somewhereRadioButton;
    this.breakLocTypeTitleText = breakLocTypeTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is never told to attach; with attachToParent true the root is added by addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static BreakLocationConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_breakdown_confirm_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakLocationConfirmBinding bind(@NonNull View rootView) {
    // The lookup order here (error text, title, button, four radio buttons, group) differs from
    // the constructor's parameter order, and only the first missing id in lookup order is
    // reported: if both the title and a radio button are absent, the message names the title.
    int id;
    missingId: {
      id = R.id.breakLocTypeError;
      TextView breakLocTypeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (breakLocTypeErrorText == null) {
        break missingId;
      }

      id = R.id.breakLocTypeTitle;
      TextView breakLocTypeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (breakLocTypeTitleText == null) {
        break missingId;
      }

      id = R.id.btnBreakLocTypeConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.radioBtnCarPark;
      AppCompatRadioButton carParkRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (carParkRadioButton == null) {
        break missingId;
      }

      id = R.id.radioBtnDriveWayHome;
      AppCompatRadioButton driveWayHomeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (driveWayHomeRadioButton == null) {
        break missingId;
      }

      id = R.id.radioBtnOnRoad;
      AppCompatRadioButton onRoadRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (onRoadRadioButton == null) {
        break missingId;
      }

      id = R.id.radioBtnSomewhere;
      AppCompatRadioButton somewhereRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (somewhereRadioButton == null) {
        break missingId;
      }

      // The radio group is found by id like the buttons; bind does not check that the four radio
      // buttons are its children.
      id = R.id.radioGroupLocType;
      RadioGroup locTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (locTypeRadioGroup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds, so a root of
      // another type with all children present fails with ClassCastException.
      return new BreakLocationConfirmBinding((ConstraintLayout) rootView, carParkRadioButton,
          confirmButton, driveWayHomeRadioButton, breakLocTypeErrorText, locTypeRadioGroup,
          onRoadRadioButton, somewhereRadioButton, breakLocTypeTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
