/*
 * Gives typed references to the views of the fragment_sign_in_set_password layout. It has a
 * CoordinatorLayout root with a scroll area, password and confirm-password entries (each a
 * CustomTextInputLayout, an EditText and a title), a hints layout, legal text and a next button.
 * inflate builds the tree and passes it to bind, which looks up each child by ID in a fixed order
 * and returns the binding only if all are found. A missing child gives a NullPointerException
 * naming its resource. The coordinatorLayout field is the root itself, so it can never be the
 * missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;

public final class FragmentSignInSetPasswordBinding implements ViewBinding {
  /**
   * The same object as coordinatorLayout, since both come from the root passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomTextInputLayout confirmPasswordLayout;

  @NonNull
  public final EditText confirmPasswordTextView;

  @NonNull
  public final TextView confirmPasswordTitle;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout hintsLayout;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CustomTextInputLayout passwordLayout;

  @NonNull
  public final EditText passwordTextView;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final ScrollView scrollLayout;

  /**
   * The EditText parameters are named confirmPasswordEdit and passwordEdit but fill the fields
   * confirmPasswordTextView and passwordTextView. Argument order, not names, decides the mapping,
   * so keep the call in bind aligned with this list when editing either one.
   */
  private FragmentSignInSetPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomTextInputLayout confirmPasswordLayout, @NonNull EditText confirmPasswordEdit,
      @NonNull TextView confirmPasswordTitle, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout hintsLayout, @NonNull TextView legalText, @NonNull Button nextButton,
      @NonNull CustomTextInputLayout passwordLayout, @NonNull EditText passwordEdit,
      @NonNull TextView passwordTitle, @NonNull ScrollView scrollLayout) {
    this.rootView = rootView;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.confirmPasswordTextView = confirmPasswordEdit;
    this.confirmPasswordTitle = confirmPasswordTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.hintsLayout = hintsLayout;
    this.legalText = legalText;
    this.nextButton = nextButton;
    this.passwordLayout = passwordLayout;
    this.passwordTextView = passwordEdit;
    this.passwordTitle = passwordTitle;
    this.scrollLayout = scrollLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so parent only supplies layout params. Passing attachToParent as true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sign_in_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInSetPasswordBinding bind(@NonNull View rootView) {
    // Carries the ID of the latest lookup out of the block for the error message.
    int id;
    // Any break skips the return and lands on the error path below.
    missingId: {
      id = R.id.confirmPasswordLayout;
      CustomTextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      // The resource is confirmPasswordTextView, while the local variable is confirmPasswordEdit.
      id = R.id.confirmPasswordTextView;
      EditText confirmPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEdit == null) {
        break missingId;
      }

      id = R.id.confirm_password_title;
      TextView confirmPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTitle == null) {
        break missingId;
      }

      // This is not a lookup: the root itself serves as this view, and a root of another type
      // throws ClassCastException. id still holds confirm_password_title here, which has no effect
      // because the next step reassigns it before any break.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.hints_layout;
      LinearLayout hintsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintsLayout == null) {
        break missingId;
      }

      id = R.id.legalText;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      CustomTextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root is passed twice, once as rootView and once as
      // coordinatorLayout.
      return new FragmentSignInSetPasswordBinding((CoordinatorLayout) rootView,
          confirmPasswordLayout, confirmPasswordEdit, confirmPasswordTitle, coordinatorLayout,
          hintsLayout, legalText, nextButton, passwordLayout, passwordEdit, passwordTitle,
          scrollLayout);
    }
    // Resolves the numeric ID to its full resource name, for example one ending in :id/legalText,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
