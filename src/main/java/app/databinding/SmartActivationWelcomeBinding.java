/*
 * Wraps a welcome layout as typed fields: a RelativeLayout root with a message text, a
 * LinearLayout of buttons, and three buttons. The buttons are skip, ready-to-activate and
 * for-someone-else. inflate builds the tree and passes it to bind, which finds each child by id in
 * a fixed order. bind throws naming the first child absent, so the constructor is only reached
 * with all five views present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmartActivationWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button forSomeoneElseButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Button readyToActivateButton;

  @NonNull
  public final Button skipButton;

  private SmartActivationWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull Button forSomeoneElseButton,
      @NonNull TextView messageTextView, @NonNull Button readyToActivateButton,
      @NonNull Button skipButton) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.forSomeoneElseButton = forSomeoneElseButton;
    this.messageTextView = messageTextView;
    this.readyToActivateButton = readyToActivateButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartActivationWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. Attaching happens by
    // hand only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_smart_activation_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartActivationWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The button container is looked up independently of the buttons, so the buttons are not
    // required to sit inside it. Each step sets id before testing, so a break leaves id naming the
    // missing view.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.forSomeoneElseButton;
      Button forSomeoneElseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (forSomeoneElseButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.readyToActivateButton;
      Button readyToActivateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (readyToActivateButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SmartActivationWelcomeBinding((RelativeLayout) rootView, buttonLayout,
          forSomeoneElseButton, messageTextView, readyToActivateButton, skipButton);
    }
    // getResourceName gives the package:type/name form of the id recorded at the break, which is
    // placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
