/*
 * Binds the bank sign-in form: a ScrollView root with a title body text, sort-code and
 * account-number inputs each wrapped in a CustomTextInputLayout with its own label text, and a
 * next button. inflate inflates the layout detached, adds it to the parent when requested, then
 * calls bind. bind resolves eight ids in order and throws NullPointerException naming the first
 * that is absent, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInBankBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up on its own id rather than taken from accountNumberLayout, so the edit text and its
   * layout are separate references found independently.
   */
  @NonNull
  public final TextInputEditText accountNumberEditText;

  @NonNull
  public final CustomTextInputLayout accountNumberLayout;

  @NonNull
  public final TextView accountNumberTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextInputEditText sortCodeEditText;

  @NonNull
  public final CustomTextInputLayout sortCodeLayout;

  @NonNull
  public final TextView sortCodeTextView;

  @NonNull
  public final TextView titleBodyTextView;

  /**
   * Private; only bind calls it. The two TextInputEditText and two CustomTextInputLayout
   * parameters sit in different positions, so swapping account and sort-code arguments in bind
   * would compile without error.
   */
  private SignInBankBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText accountNumberEditText,
      @NonNull CustomTextInputLayout accountNumberLayout,
      @NonNull TextView accountNumberTextView, @NonNull Button nextButton,
      @NonNull TextInputEditText sortCodeEditText, @NonNull CustomTextInputLayout sortCodeLayout,
      @NonNull TextView sortCodeTextView, @NonNull TextView titleBodyTextView) {
    this.rootView = rootView;
    this.accountNumberEditText = accountNumberEditText;
    this.accountNumberLayout = accountNumberLayout;
    this.accountNumberTextView = accountNumberTextView;
    this.nextButton = nextButton;
    this.sortCodeEditText = sortCodeEditText;
    this.sortCodeLayout = sortCodeLayout;
    this.sortCodeTextView = sortCodeTextView;
    this.titleBodyTextView = titleBodyTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView root. Attaching is done
    // below only if asked, and a null parent with attachToParent true throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.fragment_sign_in_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBankBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on break it holds the missing view's id.
    // sortCodeEditText is checked before sortCodeLayout, so if both were absent the edit text's id
    // would be reported.
    missingId: {
      id = R.id.accountNumberEditText;
      TextInputEditText accountNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberEditText == null) {
        break missingId;
      }

      id = R.id.accountNumberLayout;
      CustomTextInputLayout accountNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberLayout == null) {
        break missingId;
      }

      id = R.id.accountNumberTextView;
      TextView accountNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.sortCodeEditText;
      TextInputEditText sortCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (sortCodeEditText == null) {
        break missingId;
      }

      id = R.id.sortCodeLayout;
      CustomTextInputLayout sortCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortCodeLayout == null) {
        break missingId;
      }

      id = R.id.sortCodeTextView;
      TextView sortCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortCodeTextView == null) {
        break missingId;
      }

      id = R.id.titleBodyTextView;
      TextView titleBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleBodyTextView == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if the layout root is some other type.
      return new SignInBankBinding((ScrollView) rootView, accountNumberEditText,
          accountNumberLayout, accountNumberTextView, nextButton, sortCodeEditText,
          sortCodeLayout, sortCodeTextView, titleBodyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
