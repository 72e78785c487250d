/*
 * Holds typed references to the views of the dialog_add_vehicle layout so callers need no id
 * lookups. inflate builds the view tree and hands its root to bind. bind finds each required child
 * by id in field order, wraps three of them in their own binding classes, and passes everything to
 * the private constructor. Every field is final and set once, so the object never changes after
 * bind returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class DialogAddVehicleBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to FrameLayout, so the layout's root must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AaDialogButtonsBinding buttonView;

  @NonNull
  public final VehicleDetailsBinding confirmationView;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final EditText regEditText;

  @NonNull
  public final MessageTitleBinding titleAndMessageView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DialogAddVehicleBinding(@NonNull FrameLayout rootView,
      @NonNull AaDialogButtonsBinding buttonView,
      @NonNull VehicleDetailsBinding confirmationView, @NonNull LinearLayout progressView,
      @NonNull EditText regEditText, @NonNull MessageTitleBinding titleAndMessageView) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.confirmationView = confirmationView;
    this.progressView = progressView;
    this.regEditText = regEditText;
    this.titleAndMessageView = titleAndMessageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params, and attaching
    // is done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddVehicleBinding bind(@NonNull View rootView) {
    AaDialogButtonsBinding buttonView = null;
    View _viewOfAaDialogButtons = null;
    View _viewOfVehicleDetails = null;
    VehicleDetailsBinding confirmationView = null;
    LinearLayout progressView = null;
    EditText regEditText = null;
    View _viewOfMessageTitle = null;
    MessageTitleBinding titleAndMessageView = null;
    int id;
    // The first missing view leaves the block with its id for the error message.
    missingId: {
      id = R.id.buttonView;
      _viewOfAaDialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfAaDialogButtons == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind never receives null.
      buttonView = AaDialogButtonsBinding.bind(_viewOfAaDialogButtons);
      id = R.id.confirmationView;
      _viewOfVehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfVehicleDetails == null) {
        break missingId;
      }
      confirmationView = VehicleDetailsBinding.bind(_viewOfVehicleDetails);
      id = R.id.progressView;
      progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.regEditText;
      regEditText = ViewBindings.findChildViewById(rootView, id);
      if (regEditText == null) {
        break missingId;
      }
      id = R.id.titleAndMessageView;
      _viewOfMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfMessageTitle == null) {
        break missingId;
      }
      titleAndMessageView = MessageTitleBinding.bind(_viewOfMessageTitle);
      // All five children were found; the FrameLayout cast throws ClassCastException for any other
      // root type.
      return new DialogAddVehicleBinding((FrameLayout) rootView, buttonView, confirmationView, progressView, regEditText, titleAndMessageView);
    }
    // Example: with regEditText absent, id holds that id and the message ends with a name of the
    // form package:id/regEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
