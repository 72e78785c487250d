/*
 * Declares the typed view fields for the breakdown submit screen's data-binding layout and the
 * static entry points that inflate it. The class is abstract: the constructor hands the binding
 * component, root and local field count to ViewDataBinding and then only stores each view passed
 * in. Instances come from ViewDataBinding.inflateInternal, not from a bind step written here.
 * Several fields carry names that differ from their constructor parameters, so the parameter
 * order, not the names, decides which view lands in which field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;

/**
 * All view fields are final and set once in the constructor; nothing in this class reassigns or
 * clears them.
 */
public abstract class BreakdownSubmitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final Chip firstChip;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final CustomTextInputLayout accountNumberLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final Chip secondChip;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final Chip thirdChip;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final CustomTextInputLayout firstNameLayout;

  @NonNull
  public final Chip fourthChip;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final CustomTextInputLayout lastNameLayout;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final RadioButton yesRadio;

  @NonNull
  public final RadioButton noRadio;

  @NonNull
  public final RadioButton thirdRadio;

  @NonNull
  public final RadioButton fourthRadio;

  @NonNull
  public final TableRow optionRow;

  @NonNull
  public final TextView rowLabel;

  @NonNull
  public final TextView rowValue;

  @NonNull
  public final CustomTextInputLayout rowInputLayout;

  @NonNull
  public final Chip rowChip;

  @NonNull
  public final TextInputEditText rowInput;

  @NonNull
  public final CustomTextInputLayout postcodeLayout;

  @NonNull
  public final AAFestivalsProgressView progressView;

  @NonNull
  public final AAFestivalsProgressView progressView2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final Chip footerChip;

  @NonNull
  public final TextInputEditText footerInput;

  @NonNull
  public final CustomTextInputLayout sortCodeLayout;

  @NonNull
  public final TextView footerValue;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView subHeaderLabel;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final RadioGroup choiceGroup;

  @NonNull
  public final AABreakdownToolbar toolbar;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final TextView detailLabel;

  /**
   * Parameters must arrive in exactly this order; swapping two views of the same type would still
   * compile and bind the wrong view. _localFieldCount goes straight to ViewDataBinding and is not
   * read here.
   */
  protected BreakdownSubmitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout detailsLayout, RadioButton firstRadio, RadioButton secondRadio, Chip firstChip,
      TextInputEditText firstInput, CustomTextInputLayout firstInputLayout, TextView firstLabel,
      RadioGroup optionGroup, TextInputEditText secondInput, Chip secondChip, TextView secondLabel,
      TextView thirdLabel, Chip thirdChip, TextInputEditText thirdInput,
      CustomTextInputLayout thirdInputLayout, Chip fourthChip, TextInputEditText fourthInput,
      CustomTextInputLayout fourthInputLayout, TextView fifthLabel, TextView sixthLabel,
      TextView seventhLabel, TextView eighthLabel, LinearLayout optionsLayout, RadioButton yesRadio,
      RadioButton noRadio, RadioButton thirdRadio, RadioButton fourthRadio, TableRow optionRow,
      TextView rowLabel, TextView rowValue, CustomTextInputLayout rowInputLayout, Chip rowChip,
      TextInputEditText rowInput, CustomTextInputLayout rowInputLayout2,
      AAFestivalsProgressView progressView, AAFestivalsProgressView progressView2, ScrollView scrollView, LinearLayout footerLayout,
      TextView footerLabel, Chip footerChip, TextInputEditText footerInput,
      CustomTextInputLayout footerInputLayout, TextView footerValue, Button submitButton,
      TextView headerLabel, TextView subHeaderLabel, TextView noteLabel, RadioGroup choiceGroup,
      AABreakdownToolbar toolbar, TextView summaryLabel, TextView detailLabel) {
    // The base class receives the binding component, root and field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsLayout = detailsLayout;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.firstChip = firstChip;
    this.firstInput = firstInput;
    // The parameter firstInputLayout is stored as accountNumberLayout; callers reach it only by
    // the field name.
    this.accountNumberLayout = firstInputLayout;
    this.firstLabel = firstLabel;
    this.optionGroup = optionGroup;
    this.secondInput = secondInput;
    this.secondChip = secondChip;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.thirdChip = thirdChip;
    this.thirdInput = thirdInput;
    // thirdInputLayout becomes firstNameLayout; just below, fourthInput and fourthInputLayout
    // become lastNameInput and lastNameLayout.
    this.firstNameLayout = thirdInputLayout;
    this.fourthChip = fourthChip;
    this.lastNameInput = fourthInput;
    this.lastNameLayout = fourthInputLayout;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.optionsLayout = optionsLayout;
    // yesRadio, noRadio, thirdRadio and fourthRadio are stored independently; which RadioGroup
    // holds each one is fixed by the layout, not by this class.
    this.yesRadio = yesRadio;
    this.noRadio = noRadio;
    this.thirdRadio = thirdRadio;
    this.fourthRadio = fourthRadio;
    this.optionRow = optionRow;
    this.rowLabel = rowLabel;
    this.rowValue = rowValue;
    this.rowInputLayout = rowInputLayout;
    this.rowChip = rowChip;
    this.rowInput = rowInput;
    // rowInputLayout2 is kept as postcodeLayout, separate from the rowInputLayout assigned just
    // above.
    this.postcodeLayout = rowInputLayout2;
    this.progressView = progressView;
    this.progressView2 = progressView2;
    this.scrollView = scrollView;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
    this.footerChip = footerChip;
    this.footerInput = footerInput;
    // footerInputLayout is exposed as sortCodeLayout.
    this.sortCodeLayout = footerInputLayout;
    this.footerValue = footerValue;
    this.submitButton = submitButton;
    this.headerLabel = headerLabel;
    this.subHeaderLabel = subHeaderLabel;
    this.noteLabel = noteLabel;
    this.choiceGroup = choiceGroup;
    this.toolbar = toolbar;
    this.summaryLabel = summaryLabel;
    this.detailLabel = detailLabel;
  }

  /**
   * Uses the data binding library's default component; callers that need a custom component go
   * through inflateWithComponent instead.
   */
  @NonNull
  public static BreakdownSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated, yet inflate routes through it. It inflates the layout with no parent and no
   * attaching, so the caller must place the root view itself.
   */
  @Deprecated
  @NonNull
  public static BreakdownSubmitBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal gets a null parent, so no container layout params are built for the root;
    // the component argument may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_breakdown_submit,
      null, false, component);
  }
}
