/*
 * Binds the sign-in form that collects title, names, date of birth, phone number and postcode.
 * inflate builds the tree from fragment_sign_in_email_and_phone and passes its root to bind, which
 * resolves twenty-six child views by id in a fixed order and passes them, with the root cast to
 * CoordinatorLayout, to the private constructor. The first missing view stops bind with an
 * exception that names its id, so a returned instance never holds null views. The class holds
 * references only and reads no input itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInEmailAndPhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot; its CoordinatorLayout type comes from the cast in bind.
   */
  private final CoordinatorLayout rootView;

  /**
   * The date of birth field is a plain EditText while the other four entry fields are
   * TextInputEditText; code that reads it must use the EditText type.
   */
  public final EditText dobEditText;

  /**
   * Each entry field comes as a trio of edit text, CustomTextInputLayout and TextView, and the
   * five trios are bound independently, so nothing here checks that an edit text sits inside its
   * layout.
   */
  public final CustomTextInputLayout dobLayout;

  public final TextView dobTextView;

  public final TextInputEditText firstNameEditText;

  public final CustomTextInputLayout firstNameLayout;

  public final TextView firstNameTextView;

  public final TextInputEditText lastNameEditText;

  public final CustomTextInputLayout lastNameLayout;

  public final TextView lastNameTextView;

  public final LinearLayout mainContainerLayout;

  /**
   * The four title radio buttons are kept as fields separate from titleRadioGroup and are looked
   * up from the root, not from the group.
   */
  public final RadioButton missRadioButton;

  public final RadioButton mrRadioButton;

  public final RadioButton mrsRadioButton;

  public final RadioButton msRadioButton;

  public final Button nextButton;

  public final TextInputEditText phoneNumberEditText;

  public final CustomTextInputLayout phoneNumberLayout;

  public final TextView phoneNumberTextView;

  public final TextInputEditText postcodeEditText;

  public final CustomTextInputLayout postcodeLayout;

  public final TextView postcodeTextView;

  public final AAFestivalsProgressView progressSpinner;

  public final TextView subTitle;

  public final TextView titleErrorTextView;

  public final RadioGroup titleRadioGroup;

  public final TextView titleTextView;

  /**
   * Private; its twenty-seven parameters are the root followed by the children in the same order
   * bind finds them.
   */
  private SignInEmailAndPhoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText dobEditText, @NonNull CustomTextInputLayout dobLayout,
      @NonNull TextView dobTextView, @NonNull TextInputEditText firstNameEditText,
      @NonNull CustomTextInputLayout firstNameLayout, @NonNull TextView firstNameTextView,
      @NonNull TextInputEditText lastNameEditText, @NonNull CustomTextInputLayout lastNameLayout,
      @NonNull TextView lastNameTextView, @NonNull LinearLayout mainContainerLayout,
      @NonNull RadioButton missRadioButton, @NonNull RadioButton mrRadioButton,
      @NonNull RadioButton mrsRadioButton, @NonNull RadioButton msRadioButton,
      @NonNull Button nextButton, @NonNull TextInputEditText phoneNumberEditText,
      @NonNull CustomTextInputLayout phoneNumberLayout, @NonNull TextView phoneNumberTextView,
      @NonNull TextInputEditText postcodeEditText, @NonNull CustomTextInputLayout postcodeLayout,
      @NonNull TextView postcodeTextView, @NonNull AAFestivalsProgressView progressSpinner,
      @NonNull TextView subTitle, @NonNull TextView titleErrorTextView,
      @NonNull RadioGroup titleRadioGroup, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dobEditText = dobEditText;
    this.dobLayout = dobLayout;
    this.dobTextView = dobTextView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameLayout = firstNameLayout;
    this.firstNameTextView = firstNameTextView;
    this.lastNameEditText = lastNameEditText;
    this.lastNameLayout = lastNameLayout;
    this.lastNameTextView = lastNameTextView;
    this.mainContainerLayout = mainContainerLayout;
    this.missRadioButton = missRadioButton;
    this.mrRadioButton = mrRadioButton;
    this.mrsRadioButton = mrsRadioButton;
    this.msRadioButton = msRadioButton;
    this.nextButton = nextButton;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberTextView = phoneNumberTextView;
    this.postcodeEditText = postcodeEditText;
    this.postcodeLayout = postcodeLayout;
    this.postcodeTextView = postcodeTextView;
    this.progressSpinner = progressSpinner;
    this.subTitle = subTitle;
    this.titleErrorTextView = titleErrorTextView;
    this.titleRadioGroup = titleRadioGroup;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInEmailAndPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; when attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_in_email_and_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so on a missing id the view is already in parent when the
    // exception leaves.
    return bind(root);
  }

  @NonNull
  public static SignInEmailAndPhoneBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the return; id then holds the
    // failed id for the message below.
    missingId: {
      // Order matters only for reporting: with both dobEditText and postcodeLayout absent, bind
      // stops at this first lookup and names dobEditText, never reaching postcodeLayout, the
      // twentieth.
      id = R.id.dobEditText;
      EditText dobEditText = ViewBindings.findChildViewById(rootView, id);
      if (dobEditText == null) {
        break missingId;
      }

      id = R.id.dobLayout;
      CustomTextInputLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
        break missingId;
      }

      id = R.id.dobTextView;
      TextView dobTextView = ViewBindings.findChildViewById(rootView, id);
      if (dobTextView == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameLayout;
      CustomTextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.firstNameTextView;
      TextView firstNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextView == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameLayout;
      CustomTextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.lastNameTextView;
      TextView lastNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextView == null) {
        break missingId;
      }

      id = R.id.mainContainerLayout;
      LinearLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerLayout == null) {
        break missingId;
      }

      // Found from rootView like every other view, so a radio button moved out of titleRadioGroup
      // in the layout would still bind without error.
      id = R.id.missRadioButton;
      RadioButton missRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (missRadioButton == null) {
        break missingId;
      }

      id = R.id.mrRadioButton;
      RadioButton mrRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mrRadioButton == null) {
        break missingId;
      }

      id = R.id.mrsRadioButton;
      RadioButton mrsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mrsRadioButton == null) {
        break missingId;
      }

      id = R.id.msRadioButton;
      RadioButton msRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (msRadioButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      TextInputEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      CustomTextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.postcodeEditText;
      TextInputEditText postcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (postcodeEditText == null) {
        break missingId;
      }

      id = R.id.postcodeLayout;
      CustomTextInputLayout postcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (postcodeLayout == null) {
        break missingId;
      }

      id = R.id.postcodeTextView;
      TextView postcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (postcodeTextView == null) {
        break missingId;
      }

      // Typed as AAFestivalsProgressView, so the view with this id must be that class or a
      // subclass; a different type throws ClassCastException at this assignment instead of the
      // missing-view exception.
      id = R.id.progressSpinner;
      AAFestivalsProgressView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      // The id is sub_title in snake case while the field is subTitle; the R.id name is what must
      // match the layout.
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.titleErrorTextView;
      TextView titleErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleErrorTextView == null) {
        break missingId;
      }

      id = R.id.titleRadioGroup;
      RadioGroup titleRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleRadioGroup == null) {
        break missingId;
      }

      // The last of the twenty-six lookups; reaching the return below means every one found a
      // view.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly; with many TextView and
      // TextInputEditText neighbours, a swap would compile and silently bind the wrong view, for
      // instance the first-name field in place of the last-name one.
      return new SignInEmailAndPhoneBinding((CoordinatorLayout) rootView, dobEditText, dobLayout,
          dobTextView, firstNameEditText, firstNameLayout, firstNameTextView, lastNameEditText,
          lastNameLayout, lastNameTextView, mainContainerLayout, missRadioButton, mrRadioButton,
          mrsRadioButton, msRadioButton, nextButton, phoneNumberEditText, phoneNumberLayout,
          phoneNumberTextView, postcodeEditText, postcodeLayout, postcodeTextView, progressSpinner,
          subTitle, titleErrorTextView, titleRadioGroup, titleTextView);
    }
    // getResourceName yields the full package:id/entry name, for example one ending in
    // id/nextButton when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException built from a fixed prefix plus that name, not a
    // resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
