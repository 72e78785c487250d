/*
 * Wraps the dialog_pairing_info layout, a LinearLayout root with two buttons, which callers reach
 * through inflate or bind. bind throws a NullPointerException naming the first button id it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PairingInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Filled from R.id.call. emailButton likewise comes from R.id.email.
   */
  public final Button callButton;

  public final Button emailButton;

  private PairingInfoBinding(LinearLayout rootView, Button call, Button email) {
    this.rootView = rootView;
    this.callButton = call;
    this.emailButton = email;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent. The tree is inflated without any parent to build layout params from,
   * and it is never attached.
   */
  public static PairingInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PairingInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pairing_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PairingInfoBinding bind(View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.call;
      Button call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.email;
      Button email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Runs only after both buttons are found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new PairingInfoBinding((LinearLayout) rootView, call, email);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
