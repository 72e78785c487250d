/*
 * Holds typed references to the eight child views of an address-confirmation layout whose root is
 * a CoordinatorLayout: two buttons, a ConstraintLayout, a NestedScrollView, two text views, a
 * progress bar and a toolbar. Only the three-argument inflate is offered here. It inflates the
 * layout and delegates to bind, which finds every child by id before the private constructor
 * stores them. getRoot returns the view that was bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmAddressBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button confirmChangesButton;

  @NonNull
  public final Button searchAgainButton;

  /**
   * Found under constraint_scroll_layout, not under an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final NestedScrollView containerScrollLayout;

  @NonNull
  public final TextView newAddressLabel;

  @NonNull
  public final TextView newAddressLine;

  /**
   * Found under progressView; the constructor's progressView parameter is stored here.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found under tool_bar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, once all eight views exist. The two Button parameters and the two
   * TextView parameters sit side by side, so swapping either pair in the call would compile and
   * show content in the wrong view.
   */
  private ConfirmAddressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button confirmChangesButton, @NonNull Button searchAgainButton,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull NestedScrollView containerScrollLayout, @NonNull TextView newAddressLabel,
      @NonNull TextView newAddressLine, @NonNull ProgressBar progressView,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.confirmChangesButton = confirmChangesButton;
    this.searchAgainButton = searchAgainButton;
    this.constraintLayout = constraintLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.newAddressLabel = newAddressLabel;
    this.newAddressLine = newAddressLine;
    this.progressBar = progressView;
    this.toolbar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand when attachToParent is true. In that case
    // parent must be non-null, or addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.fragment_mta_confirm_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAddressBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is updated before each lookup, so a break leaves it at the first missing view. For
    // example, a layout without button_search_again stops here with that id, and the remaining six
    // views are never searched.
    missingId: {
      id = R.id.button_confirm_changes;
      Button confirmChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmChangesButton == null) {
        break missingId;
      }

      id = R.id.button_search_again;
      Button searchAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (searchAgainButton == null) {
        break missingId;
      }

      id = R.id.constraint_scroll_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.container_scroll_layout;
      NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollLayout == null) {
        break missingId;
      }

      id = R.id.new_address_label;
      TextView newAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (newAddressLabel == null) {
        break missingId;
      }

      id = R.id.new_address_line;
      TextView newAddressLine = ViewBindings.findChildViewById(rootView, id);
      if (newAddressLine == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ConfirmAddressBinding((CoordinatorLayout) rootView, confirmChangesButton,
          searchAgainButton, constraintLayout, containerScrollLayout, newAddressLabel, newAddressLine,
          progressView, toolBar);
    }
    // Turns the remembered id into its package:type/entry name for the exception message, so the
    // message shows the missing view's name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
