/*
 * Binds the password sign-in screen, whose root is a CoordinatorLayout holding a ScrollView, a
 * password input inside a custom input layout, a progress view, action buttons and error views.
 * inflate passes the new root to bind, which finds each child by id in a fixed order and fails at
 * the first absent one. The root is also exposed as coordinatorLayout. Callers reach everything
 * through the final fields once the binding exists.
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

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInPasswordBinding implements ViewBinding {
  @NonNull
  public final Button brokenDownButton;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Same object as the private root; bind fills it by casting rootView, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button forgottenPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final LinearLayout partialErrorLayout;

  @NonNull
  public final CustomTextInputLayout passwordLayout;

  /**
   * Typed as a plain EditText, so any EditText subclass at passwordTextView in the layout
   * satisfies bind.
   */
  @NonNull
  public final EditText passwordTextView;

  @NonNull
  public final TextView passwordTitle;

  /**
   * The progress view is a required child like the others; bind fails if the layout omits it.
   */
  @NonNull
  public final AAFestivalsProgressView progressBarView;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final TextView wrongEmail;

  @NonNull
  private final CoordinatorLayout root;

  /**
   * Four Buttons and four TextViews share types, so the order must match bind's call; a swap
   * compiles and wires the wrong view.
   */
  private SignInPasswordBinding(@NonNull CoordinatorLayout root, @NonNull Button brokenDownButton,
      @NonNull LinearLayout buttonLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emailTextView, @NonNull Button forgottenPassword,
      @NonNull Button loginButton, @NonNull TextView messageTextView,
      @NonNull LinearLayout partialErrorLayout, @NonNull CustomTextInputLayout passwordLayout,
      @NonNull EditText passwordTextView, @NonNull TextView passwordTitle,
      @NonNull AAFestivalsProgressView progressBarView, @NonNull ScrollView scrollLayout,
      @NonNull Button tryAgainButton, @NonNull TextView wrongEmail) {
    this.root = root;
    this.brokenDownButton = brokenDownButton;
    this.buttonLayout = buttonLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emailTextView = emailTextView;
    this.forgottenPassword = forgottenPassword;
    this.loginButton = loginButton;
    this.messageTextView = messageTextView;
    this.partialErrorLayout = partialErrorLayout;
    this.passwordLayout = passwordLayout;
    this.passwordTextView = passwordTextView;
    this.passwordTitle = passwordTitle;
    this.progressBarView = progressBarView;
    this.scrollLayout = scrollLayout;
    this.tryAgainButton = tryAgainButton;
    this.wrongEmail = wrongEmail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * There is no single-argument inflate here, so callers always supply a parent, which may be
   * null, and the attach flag.
   */
  @NonNull
  public static SignInPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true with a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.fragment_sign_in_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInPasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // A view of the wrong type under this id makes the assignment throw ClassCastException, not
      // the missing-view NullPointerException.
      id = R.id.brokenDownButton;
      Button brokenDownButton = ViewBindings.findChildViewById(rootView, id);
      if (brokenDownButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Taken by cast because ViewBindings.findChildViewById looks only below rootView. A root
      // that is not a CoordinatorLayout fails here, after brokenDownButton and buttonLayout were
      // found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.forgottenPassword;
      Button forgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPassword == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.partialErrorLayout;
      LinearLayout partialErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (partialErrorLayout == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      CustomTextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      EditText passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      // password_title is the only snake_case id among these lookups; the field is passwordTitle.
      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.progressBarView;
      AAFestivalsProgressView progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.wrongEmail;
      TextView wrongEmail = ViewBindings.findChildViewById(rootView, id);
      if (wrongEmail == null) {
        break missingId;
      }

      // This cast repeats the one into coordinatorLayout, so the root field and coordinatorLayout
      // hold the same view.
      return new SignInPasswordBinding((CoordinatorLayout) rootView, brokenDownButton, buttonLayout,
          coordinatorLayout, emailTextView, forgottenPassword, loginButton, messageTextView,
          partialErrorLayout, passwordLayout, passwordTextView, passwordTitle, progressBarView,
          scrollLayout, tryAgainButton, wrongEmail);
    }
    // Reached only by a break, with id set to the first absent view; a layout lacking
    // tryAgainButton and wrongEmail reports tryAgainButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
