/*
 * Wraps the fragment_mta_change_bank_address layout, which has a CoordinatorLayout root, and
 * exposes six child views: a button, two scroll-related layouts, two error text views and a
 * toolbar. inflate builds the tree and calls bind. bind finds all six ids in a fixed order and
 * constructs the instance only after that. Otherwise it throws a NullPointerException that names
 * the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MtaChangeBankAddressBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Filled from R.id.button_view_account. The field name, the constructor parameter and the id
   * each order the words differently, so search by the id when tracing this button in the layout.
   */
  public final Button viewAccountButton;

  public final ConstraintLayout constraintScrollLayout;

  public final NestedScrollView containerScrollLayout;

  public final TextView errorMessageDetails;

  public final TextView errorMessageHeading;

  /**
   * Filled from R.id.tool_bar through the constructor parameter toolBar.
   */
  public final MaterialToolbar toolbar;

  private MtaChangeBankAddressBinding(CoordinatorLayout rootView,
      Button buttonViewAccount, ConstraintLayout constraintScrollLayout,
      NestedScrollView containerScrollLayout, TextView errorMessageDetails,
      TextView errorMessageHeading, MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.viewAccountButton = buttonViewAccount;
    this.constraintScrollLayout = constraintScrollLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.errorMessageDetails = errorMessageDetails;
    this.errorMessageHeading = errorMessageHeading;
    this.toolbar = toolBar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static MtaChangeBankAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens through addView when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mta_change_bank_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MtaChangeBankAddressBinding bind(View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // Any failed lookup breaks out of this block with id set to the missing child's resource id,
    // which skips the constructor call.
    missingId: {
      id = R.id.button_view_account;
      Button buttonViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewAccount == null) {
        break missingId;
      }

      id = R.id.constraint_scroll_layout;
      ConstraintLayout constraintScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintScrollLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.error_message_details;
      TextView errorMessageDetails = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageDetails == null) {
        break missingId;
      }

      id = R.id.error_message_heading;
      TextView errorMessageHeading = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageHeading == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // All six children are non-null here. The root cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new MtaChangeBankAddressBinding((CoordinatorLayout) rootView, buttonViewAccount,
          constraintScrollLayout, containerScrollLayout, errorMessageDetails, errorMessageHeading,
          toolBar);
    }
    // getResourceName expands the numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
