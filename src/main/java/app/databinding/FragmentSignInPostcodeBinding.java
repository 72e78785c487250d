/*
 * Gives typed access to the membership text field and layout, a label and the next button of the
 * fragment_sign_in_postcode layout, which is rooted in a ScrollView. Only the three-argument
 * inflate exists here, so callers pass a parent or null and an attach flag. inflate hands the tree
 * to bind, which resolves the four children in field order and throws naming the first missing id.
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

public final class FragmentSignInPostcodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up from the root by its own id, independently of membershipLayout.
   */
  @NonNull
  public final TextInputEditText membershipEditText;

  /**
   * findChildViewById is generic, so the assignment casts. The view at this id must be a
   * CustomTextInputLayout or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final CustomTextInputLayout membershipLayout;

  @NonNull
  public final TextView membershipTextView;

  @NonNull
  public final Button nextButton;

  private FragmentSignInPostcodeBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText membershipEditText,
      @NonNull CustomTextInputLayout membershipLayout, @NonNull TextView membershipTextView,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.membershipEditText = membershipEditText;
    this.membershipLayout = membershipLayout;
    this.membershipTextView = membershipTextView;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInPostcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params. Attaching happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_in_postcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInPostcodeBinding bind(@NonNull View rootView) {
    TextInputEditText membershipEditText = null;
    CustomTextInputLayout membershipLayout = null;
    TextView membershipTextView = null;
    Button nextButton = null;
    int id;
    // The first missing view leaves the block with its id for the error message.
    missingId: {
      id = R.id.membershipEditText;
      membershipEditText = ViewBindings.findChildViewById(rootView, id);
      if (membershipEditText == null) {
        break missingId;
      }
      id = R.id.membershipLayout;
      membershipLayout = ViewBindings.findChildViewById(rootView, id);
      if (membershipLayout == null) {
        break missingId;
      }
      id = R.id.membershipTextView;
      membershipTextView = ViewBindings.findChildViewById(rootView, id);
      if (membershipTextView == null) {
        break missingId;
      }
      id = R.id.nextButton;
      nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // Reached only after all four lookups succeeded.
      return new FragmentSignInPostcodeBinding((ScrollView) rootView, membershipEditText, membershipLayout, membershipTextView, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
