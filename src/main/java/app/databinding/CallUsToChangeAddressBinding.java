/*
 * Binds the views of the fragment_mta_call_us_to_change_address layout to typed final fields, so
 * callers need no findViewById calls. inflate builds the view tree and hands its root to bind.
 * bind looks up twelve required children by ID and passes them, with the root, to the private
 * constructor. It stops at the first view it cannot find and throws, so a binding never exists
 * with a missing field. getRoot returns the root CoordinatorLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class CallUsToChangeAddressBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button callUsButton;

  @NonNull
  public final TextView callChargesInfo;

  @NonNull
  public final LinearLayout callInfoLayout;

  @NonNull
  public final TextView callUsHeading;

  @NonNull
  public final TextView callUsMessage;

  @NonNull
  public final ConstraintLayout constraintScrollLayout;

  @NonNull
  public final NestedScrollView containerScrollLayout;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView subheadingTextView;

  @NonNull
  public final LinearLayout timingLayout;

  @NonNull
  public final TextView timingTextView;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Private so that instances come only from bind, after every view has been checked as non-null.
   */
  private CallUsToChangeAddressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button callUsButton, @NonNull TextView callChargesInfo,
      @NonNull LinearLayout callInfoLayout, @NonNull TextView callUsHeading,
      @NonNull TextView callUsMessage, @NonNull ConstraintLayout constraintScrollLayout,
      @NonNull NestedScrollView containerScrollLayout, @NonNull ImageView infoIcon,
      @NonNull TextView subheadingTextView, @NonNull LinearLayout timingLayout,
      @NonNull TextView timingTextView, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.callUsButton = callUsButton;
    this.callChargesInfo = callChargesInfo;
    this.callInfoLayout = callInfoLayout;
    this.callUsHeading = callUsHeading;
    this.callUsMessage = callUsMessage;
    this.constraintScrollLayout = constraintScrollLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.infoIcon = infoIcon;
    this.subheadingTextView = subheadingTextView;
    this.timingLayout = timingLayout;
    this.timingTextView = timingTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallUsToChangeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent can still supply
    // layout parameters for the root while the add happens below through addView. The parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mta_call_us_to_change_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallUsToChangeAddressBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so that after a break it names the view
    // that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and reaching the return
    // means all twelve views were found.
    missingId: {
      id = R.id.button_call_us;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID.
      Button callUsButton = ViewBindings.findChildViewById(rootView, R.id.button_call_us);
      if (callUsButton == null) {
        break missingId;
      }

      id = R.id.call_charges_info;
      TextView callChargesInfo = ViewBindings.findChildViewById(rootView, R.id.call_charges_info);
      if (callChargesInfo == null) {
        break missingId;
      }

      id = R.id.call_info_layout;
      LinearLayout callInfoLayout = ViewBindings.findChildViewById(rootView, R.id.call_info_layout);
      if (callInfoLayout == null) {
        break missingId;
      }

      id = R.id.call_us_heading;
      TextView callUsHeading = ViewBindings.findChildViewById(rootView, R.id.call_us_heading);
      if (callUsHeading == null) {
        break missingId;
      }

      id = R.id.call_us_message;
      TextView callUsMessage = ViewBindings.findChildViewById(rootView, R.id.call_us_message);
      if (callUsMessage == null) {
        break missingId;
      }

      id = R.id.constraint_scroll_layout;
      ConstraintLayout constraintScrollLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_scroll_layout);
      if (constraintScrollLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, R.id.container_scroll_layout);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, R.id.info_icon);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.subheadingTextView;
      TextView subheadingTextView = ViewBindings.findChildViewById(rootView, R.id.subheadingTextView);
      if (subheadingTextView == null) {
        break missingId;
      }

      id = R.id.timingLayout;
      LinearLayout timingLayout = ViewBindings.findChildViewById(rootView, R.id.timingLayout);
      if (timingLayout == null) {
        break missingId;
      }

      id = R.id.timingTextView;
      TextView timingTextView = ViewBindings.findChildViewById(rootView, R.id.timingTextView);
      if (timingTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Checked last, so a layout that lacks only the toolbar still runs every earlier lookup
      // before failing.
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, R.id.tool_bar);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so passing a view of another type fails here with a
      // ClassCastException.
      return new CallUsToChangeAddressBinding((CoordinatorLayout) rootView, callUsButton,
          callChargesInfo, callInfoLayout, callUsHeading, callUsMessage, constraintScrollLayout,
          containerScrollLayout, infoIcon, subheadingTextView, timingLayout, timingTextView,
          toolBar);
    }
    // getResourceName turns the integer ID into its full resource name, such as
    // <package>:id/tool_bar when the toolbar is absent, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
