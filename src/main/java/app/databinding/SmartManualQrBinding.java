/*
 * Binds the fragment_smart_manual_qr layout to typed fields: a toolbar, a code entry field inside
 * a CustomTextInputLayout, a title, a continue button and a progress bar. inflate builds the
 * FrameLayout-rooted tree and passes it to bind. bind checks the six required views in order and
 * throws naming the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout;

public final class SmartManualQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names differ from IDs here: codeInput is R.id.code, while codeLayout is
   * R.id.code_layout.
   */
  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final CustomTextInputLayout codeLayout;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolBar;

  private SmartManualQrBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText codeInput, @NonNull CustomTextInputLayout codeLayout,
      @NonNull TextView codeTitle, @NonNull Button continueButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLayout = codeLayout;
    this.codeTitle = codeTitle;
    this.continueButton = continueButton;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartManualQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so inflate returns the FrameLayout root. Attaching is done below
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_smart_manual_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartManualQrBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order code, code_layout, codeTitle, continueButton, progressBar, toolBar;
    // the first null exits the block with id naming that view.
    missingId: {
      id = R.id.code;
      // The generic lookup casts to the declared type, so a view under R.id.code that is not a
      // TextInputEditText fails with a ClassCastException rather than returning null.
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, R.id.code);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_layout;
      CustomTextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, R.id.code_layout);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      TextView codeTitle = ViewBindings.findChildViewById(rootView, R.id.codeTitle);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, R.id.continueButton);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, R.id.toolBar);
      if (toolBar == null) {
        break missingId;
      }

      // All six children were found; the root cast fails if the layout root is not a FrameLayout.
      return new SmartManualQrBinding((FrameLayout) rootView, codeInput, codeLayout, codeTitle,
          continueButton, progressBar, toolBar);
    }
    // Example: without a progress bar, id is R.id.progressBar here, and the message ends with that
    // ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
