/*
 * Wraps the fragment_sign_in_account_not_found layout and exposes three views from it: a
 * change-email MaterialButton, an email TextView and a report-breakdown Button. inflate creates
 * the view tree, optionally adds it to a parent, and then passes it to bind. bind looks up each
 * required child in a fixed order and fails on the first one it cannot find, so a returned binding
 * never holds a null view.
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

import com.google.android.material.button.MaterialButton;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton changeEmailButton;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button reportBreakdownButton;

  private AccountNotFoundBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton changeEmailButton, @NonNull TextView emailTextView,
      @NonNull Button reportBreakdownButton) {
    this.root = root;
    this.changeEmailButton = changeEmailButton;
    this.emailTextView = emailTextView;
    this.reportBreakdownButton = reportBreakdownButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same result as
    // attaching directly. It still needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sign_in_account_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountNotFoundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.changeEmailButton;
      // findChildViewById searches the children of rootView, not rootView itself. It returns the
      // view cast to the declared type, so a view with this id that is not a MaterialButton fails
      // with ClassCastException here.
      MaterialButton changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.reportBreakdownButton;
      Button reportBreakdownButton = ViewBindings.findChildViewById(rootView, id);
      if (reportBreakdownButton == null) {
        break missingId;
      }

      // Binding only succeeds when the layout's root is a LinearLayout, because of this cast.
      return new AccountNotFoundBinding((LinearLayout) rootView, changeEmailButton, emailTextView,
          reportBreakdownButton);
    }
    // getResourceName gives the full name in the form package:type/entry, so the exception message
    // points at the exact id that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
