/*
 * Binds the sign-in-by-policy form, a ScrollView root holding a policy-number label, a
 * `CustomTextInputLayout` wrapping a `TextInputEditText`, and a next button. `inflate` builds
 * `R.layout.fragment_sign_in_policy` and hands the root to `bind`. `bind` finds the four children
 * in order and throws `NullPointerException` with the first missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;

public final class SignInPolicyBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button nextButton;

  /**
   * The editable field sits inside `policyNumberLayout`; both are held so callers can read the
   * text from one and set errors or hints on the other.
   */
  public final TextInputEditText policyNumberEditText;

  public final CustomTextInputLayout policyNumberLayout;

  public final TextView policyNumberTextView;

  /**
   * Private, so only `bind` creates instances, and only after all four lookups succeed.
   */
  private SignInPolicyBinding(@NonNull ScrollView rootView, @NonNull Button nextButton,
      @NonNull TextInputEditText policyNumberEditText,
      @NonNull CustomTextInputLayout policyNumberLayout,
      @NonNull TextView policyNumberTextView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.policyNumberEditText = policyNumberEditText;
    this.policyNumberLayout = policyNumberLayout;
    this.policyNumberTextView = policyNumberTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach stays false so the returned view is the
    // ScrollView root that `bind` expects.
    View root = inflater.inflate(R.layout.fragment_sign_in_policy, parent, false);
    // `parent` must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInPolicyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and any null breaks out with `id` naming that view.
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.policyNumberEditText;
      TextInputEditText policyNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberEditText == null) {
        break missingId;
      }

      id = R.id.policyNumberLayout;
      CustomTextInputLayout policyNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberLayout == null) {
        break missingId;
      }

      id = R.id.policyNumberTextView;
      TextView policyNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberTextView == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type throws `ClassCastException` after the
      // lookups succeed.
      return new SignInPolicyBinding((ScrollView) rootView, nextButton, policyNumberEditText,
          policyNumberLayout, policyNumberTextView);
    }
    // Example: a layout without `policyNumberLayout` stops at the third lookup, and the message
    // carries that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
