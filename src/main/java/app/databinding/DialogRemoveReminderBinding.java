/*
 * Gives the remove-reminder dialog layout a holder with its title, message and two buttons as
 * typed fields under a ConstraintLayout root. inflate builds the view tree from the layout and
 * passes it to bind. bind resolves the four views in a fixed order and either constructs the
 * holder or throws, naming the first missing id. The fields are final, so a holder always refers
 * to the tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogRemoveReminderBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView messageText;

  public final Button negativeButton;

  public final Button positiveButton;

  public final TextView titleText;

  private DialogRemoveReminderBinding(ConstraintLayout root, TextView messageText,
      Button negativeButton, Button positiveButton, TextView titleText) {
    this.root = root;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogRemoveReminderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRemoveReminderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Reads dialog_vehicle_remove_reminder. The parent, if any, only contributes layout params
    // until addView below attaches the view.
    View root = inflater.inflate(R.layout.dialog_vehicle_remove_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRemoveReminderBinding bind(View rootView) {
    int id;
    missingId: {
      // The messageText field comes from the messageTextView id, and titleText below comes from
      // titleTextView. Renaming either id in the layout makes bind throw.
      id = R.id.messageTextView;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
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
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four views exist. The argument order must match the private
      // constructor: message, negative, positive, then title.
      return new DialogRemoveReminderBinding((ConstraintLayout) rootView, messageText, negativeButton, positiveButton, titleText);
    }
    // For example, if positiveButton is the first missing view, id still holds
    // R.id.positiveButton, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
