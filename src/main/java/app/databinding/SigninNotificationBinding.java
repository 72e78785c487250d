/*
 * View binding for the fragment_signin_notification layout, whose root is a NestedScrollView.
 * inflate builds the view and passes the root to bind. bind looks up the header text, image,
 * message text and next button by ID and wraps them with the root. Unlike the bindings with a
 * container field, this one casts the root only after all lookups. A missing child makes bind
 * throw a NullPointerException naming that ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class SigninNotificationBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView headerTextView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView imageView;

  @androidx.annotation.NonNull
  public final android.widget.TextView messageTextView;

  @androidx.annotation.NonNull
  public final android.widget.Button nextButton;

  /**
   * The image parameter is stored in the imageView field; the constructor is private, so only
   * bind, after its null checks, supplies the arguments.
   */
  private SigninNotificationBinding(@androidx.annotation.NonNull androidx.core.widget.NestedScrollView rootView,
      @androidx.annotation.NonNull android.widget.TextView headerTextView,
      @androidx.annotation.NonNull android.widget.ImageView image,
      @androidx.annotation.NonNull android.widget.TextView messageTextView,
      @androidx.annotation.NonNull android.widget.Button nextButton) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.imageView = image;
    this.messageTextView = messageTextView;
    this.nextButton = nextButton;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SigninNotificationBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; addView attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signin_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SigninNotificationBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked in order header_text_view, imageView, message_text_view, next_button; the first
      // missing view is the one named.
      id = R.id.header_text_view;
      android.widget.TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // A view with R.id.imageView that is not an ImageView throws ClassCastException at this
      // assignment.
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      android.widget.TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      android.widget.Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root is cast here, after all four lookups, so a root that is not a NestedScrollView is
      // detected only when every child has been found.
      return new SigninNotificationBinding((androidx.core.widget.NestedScrollView) rootView,
          headerTextView, image, messageTextView, nextButton);
    }
    // id still holds the ID whose lookup returned null, because every break follows an assignment
    // to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
