/*
 * View binding for the dialog_hub_contact_us layout, whose root is a CardView. inflate creates the
 * dialog content and passes it to bind. bind fetches the call-us and cancel buttons and the
 * message and title texts by ID, and casts the root so it is exposed both through getRoot and as
 * the container field. The binding only holds these references; any click handling or text setting
 * is left to its caller. If a child is missing, bind throws a NullPointerException carrying that
 * child's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class HubContactUsDialogBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.cardview.widget.CardView rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button callUsButton;

  @androidx.annotation.NonNull
  public final android.widget.Button cancelButton;

  @androidx.annotation.NonNull
  public final androidx.cardview.widget.CardView container;

  @androidx.annotation.NonNull
  public final android.widget.TextView messageTextView;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleTextView;

  /**
   * Private; bind passes the CardView root twice, once as rootView and once as container.
   */
  private HubContactUsDialogBinding(@androidx.annotation.NonNull androidx.cardview.widget.CardView rootView,
      @androidx.annotation.NonNull android.widget.Button callUsButton,
      @androidx.annotation.NonNull android.widget.Button cancelButton,
      @androidx.annotation.NonNull androidx.cardview.widget.CardView container,
      @androidx.annotation.NonNull android.widget.TextView messageTextView,
      @androidx.annotation.NonNull android.widget.TextView titleTextView) {
    this.rootView = rootView;
    this.callUsButton = callUsButton;
    this.cancelButton = cancelButton;
    this.container = container;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static HubContactUsDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent: the inflated card has no parent layout params and stays detached, for example for
    // a caller that places it in a dialog itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static HubContactUsDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so a true attachToParent is handled by the addView
    // call below and bind still receives the card root.
    View root = inflater.inflate(R.layout.dialog_hub_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static HubContactUsDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Buttons are checked first, so when several views are missing the message names
      // callUsButton before the others.
      id = R.id.callUsButton;
      android.widget.Button callUsButton = ViewBindings.findChildViewById(rootView, id);
      if (callUsButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      android.widget.Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root cast comes after both button lookups; a root that is not a CardView throws
      // ClassCastException only once those buttons have been found.
      androidx.cardview.widget.CardView container = (androidx.cardview.widget.CardView) rootView;

      id = R.id.messageTextView;
      android.widget.TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same cast root goes in as both rootView and container, so getRoot() and container
      // always refer to one view.
      return new HubContactUsDialogBinding((androidx.cardview.widget.CardView) rootView, callUsButton,
          cancelButton, container, messageTextView, titleTextView);
    }
    // Each break follows an id assignment, so this names the first lookup that came back null, in
    // the order callUsButton, cancelButton, messageTextView, titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
