/*
 * Binds the confirm-road fragment: a title, an error text, a confirm button, and a radio group
 * with four road-type choices. inflate builds the tree and hands it to bind. bind checks eight
 * child views in a fixed order, then either wraps them with the ConstraintLayout root or throws
 * NullPointerException naming the first view not found. The private constructor runs only after
 * every lookup has succeeded, so a created binding never holds a null view.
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

public final class FragmentBreakdownConfirmRoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view whose id is breakdownConfirmRoadError; the field name differs from the id.
   */
  @NonNull
  public final TextView roadErrorText;

  @NonNull
  public final TextView breakdownConfirmRoadTitle;

  /**
   * Holds the view with id buttonBreakdownConfirmRoad.
   */
  @NonNull
  public final Button confirmButton;

  /**
   * These four radio fields hold radioButtonDualCarriage, radioButtonMotorway,
   * radioButtonSingleCarriage and radioButtonSomewhere.
   */
  @NonNull
  public final AppCompatRadioButton dualCarriageRadio;

  @NonNull
  public final AppCompatRadioButton motorwayRadio;

  @NonNull
  public final AppCompatRadioButton singleCarriageRadio;

  @NonNull
  public final AppCompatRadioButton somewhereRadio;

  /**
   * Holds the view with id radioGroupConfirmRoad.
   */
  @NonNull
  public final RadioGroup roadRadioGroup;

  private FragmentBreakdownConfirmRoadBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView breakdownConfirmRoadError,
      @NonNull final TextView breakdownConfirmRoadTitle,
      @NonNull final Button buttonBreakdownConfirmRoad,
      @NonNull final AppCompatRadioButton radioButtonDualCarriage,
      @NonNull final AppCompatRadioButton radioButtonMotorway,
      @NonNull final AppCompatRadioButton radioButtonSingleCarriage,
      @NonNull final AppCompatRadioButton radioButtonSomewhere,
      @NonNull final RadioGroup radioGroupConfirmRoad) {
    this.rootView = rootView;
    this.roadErrorText = breakdownConfirmRoadError;
    this.breakdownConfirmRoadTitle = breakdownConfirmRoadTitle;
    this.confirmButton = buttonBreakdownConfirmRoad;
    this.dualCarriageRadio = radioButtonDualCarriage;
    this.motorwayRadio = radioButtonMotorway;
    this.singleCarriageRadio = radioButtonSingleCarriage;
    this.somewhereRadio = radioButtonSomewhere;
    this.roadRadioGroup = radioGroupConfirmRoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBreakdownConfirmRoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and a null parent with
    // attachToParent true throws at addView.
    final View root = inflater.inflate(R.layout.fragment_breakdown_confirm_road, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreakdownConfirmRoadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in constructor-parameter order. If both the title and the radio group are
    // absent, only breakdownConfirmRoadTitle is named, because checking stops there.
    missingId: {
      id = R.id.breakdownConfirmRoadError;
      final TextView breakdownConfirmRoadError = ViewBindings.findChildViewById(rootView, id);
      if (breakdownConfirmRoadError == null) {
        break missingId;
      }

      id = R.id.breakdownConfirmRoadTitle;
      final TextView breakdownConfirmRoadTitle = ViewBindings.findChildViewById(rootView, id);
      if (breakdownConfirmRoadTitle == null) {
        break missingId;
      }

      id = R.id.buttonBreakdownConfirmRoad;
      final Button buttonBreakdownConfirmRoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonBreakdownConfirmRoad == null) {
        break missingId;
      }

      id = R.id.radioButtonDualCarriage;
      final AppCompatRadioButton radioButtonDualCarriage = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDualCarriage == null) {
        break missingId;
      }

      id = R.id.radioButtonMotorway;
      final AppCompatRadioButton radioButtonMotorway = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMotorway == null) {
        break missingId;
      }

      id = R.id.radioButtonSingleCarriage;
      final AppCompatRadioButton radioButtonSingleCarriage = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSingleCarriage == null) {
        break missingId;
      }

      id = R.id.radioButtonSomewhere;
      final AppCompatRadioButton radioButtonSomewhere = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSomewhere == null) {
        break missingId;
      }

      id = R.id.radioGroupConfirmRoad;
      final RadioGroup radioGroupConfirmRoad = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupConfirmRoad == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new FragmentBreakdownConfirmRoadBinding((ConstraintLayout) rootView,
          breakdownConfirmRoadError, breakdownConfirmRoadTitle, buttonBreakdownConfirmRoad,
          radioButtonDualCarriage, radioButtonMotorway, radioButtonSingleCarriage,
          radioButtonSomewhere, radioGroupConfirmRoad);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
