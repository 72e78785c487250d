/*
 * Binds the address-change success screen, whose root is a CoordinatorLayout, to ten typed
 * child-view fields covering the toolbar, scroll containers, icons, texts and the view-account
 * button. Creation runs inflate then bind, or bind alone on an existing view. bind resolves each
 * child by id in a fixed order and reaches the private constructor only when every one was found.
 * Instances hold no other state, and no method reassigns getRoot's result or any field after
 * construction.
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

public final class ChangeAddressSuccessBinding implements ViewBinding {
  /**
   * The screen's root view, kept private and returned through getRoot with its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addressChangeMessage;

  @NonNull
  public final TextView addressUpdateInfo;

  @NonNull
  public final Button buttonViewAccount;

  @NonNull
  public final LinearLayout changeAddressInfoLayout;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final ConstraintLayout constraintScrollLayout;

  @NonNull
  public final NestedScrollView containerScrollLayout;

  @NonNull
  public final TextView successHeading;

  @NonNull
  public final ImageView tickIcon;

  @NonNull
  public final MaterialToolbar toolBar;

  private ChangeAddressSuccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addressChangeMessage, @NonNull TextView addressUpdateInfo,
      @NonNull Button buttonViewAccount, @NonNull LinearLayout changeAddressInfoLayout,
      @NonNull ImageView clockIcon, @NonNull ConstraintLayout constraintScrollLayout,
      @NonNull NestedScrollView containerScrollLayout, @NonNull TextView successHeading,
      @NonNull ImageView tickIcon, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.addressChangeMessage = addressChangeMessage;
    this.addressUpdateInfo = addressUpdateInfo;
    this.buttonViewAccount = buttonViewAccount;
    this.changeAddressInfoLayout = changeAddressInfoLayout;
    this.clockIcon = clockIcon;
    this.constraintScrollLayout = constraintScrollLayout;
    this.containerScrollLayout = containerScrollLayout;
    this.successHeading = successHeading;
    this.tickIcon = tickIcon;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Callers passing attachToParent true must pass a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static ChangeAddressSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view, yet a non-null parent still
    // lets the root's layout parameters be generated from the parent's type.
    View root = inflater.inflate(R.layout.fragment_mta_change_address_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeAddressSuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; because each step overwrites it before searching, on
    // failure it names the first missing view in lookup order.
    int id;
    missingId: {
      id = R.id.address_change_message;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null when nothing matches.
      TextView addressChangeMessage = ViewBindings.findChildViewById(rootView, id);
      if (addressChangeMessage == null) {
        break missingId;
      }

      id = R.id.address_update_info;
      TextView addressUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (addressUpdateInfo == null) {
        break missingId;
      }

      id = R.id.button_view_account;
      Button buttonViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewAccount == null) {
        break missingId;
      }

      id = R.id.change_address_info_layout;
      LinearLayout changeAddressInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeAddressInfoLayout == null) {
        break missingId;
      }

      id = R.id.clock_icon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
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

      id = R.id.success_heading;
      TextView successHeading = ViewBindings.findChildViewById(rootView, id);
      if (successHeading == null) {
        break missingId;
      }

      id = R.id.tick_icon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      // The toolbar is looked up last, so if both it and an earlier view are absent, the error
      // names the earlier one.
      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; a layout whose root is another type throws
      // ClassCastException here instead of the missing-view error.
      return new ChangeAddressSuccessBinding((CoordinatorLayout) rootView, addressChangeMessage,
          addressUpdateInfo, buttonViewAccount, changeAddressInfoLayout, clockIcon,
          constraintScrollLayout, containerScrollLayout, successHeading, tickIcon, toolBar);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message; the thrown NullPointerException stops creation, so no partly filled binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
