/*
 * Wraps a retry-style dialog layout as typed fields: a LinearLayout root with title and message
 * text views and positive and negative buttons. inflate builds the view tree and passes it to
 * bind. bind checks the four children by id in a fixed order and throws naming the first one it
 * cannot find, so a returned object always has all four set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLoginErrorRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView titleTextView;

  private DialogLoginErrorRetryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageTextView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginErrorRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument overload is offered, so callers always choose a parent and the
    // attach flag. The inflater is told not to attach, and the root is added by hand when the flag
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_error_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginErrorRetryBinding bind(@NonNull View rootView) {
    int id;
    // Order is message, negative button, positive button, then title. Example: if both buttons are
    // absent, the exception names negativeButton because it is checked first.
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The argument order
      // matches the constructor's parameters, not the lookup order.
      return new DialogLoginErrorRetryBinding((LinearLayout) rootView, messageTextView,
          negativeButton, positiveButton, titleTextView);
    }
    // Reached only by a break. id then holds the first id whose view was not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
