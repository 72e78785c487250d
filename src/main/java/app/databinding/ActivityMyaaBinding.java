/*
 * Wraps the account screen layout, whose root is a FrameLayout, as typed fields. The layout holds
 * two recycler views, titles, version and message texts, a toolbar, a bottom navigation, a
 * progress view and several included rows. Callers either inflate the layout or hand an inflated
 * view to bind. bind finds each child by id in a fixed order and throws on the first one absent.
 * For the five included rows, bind wraps each found view in its own nested binding. The fields
 * therefore give direct access to plain views and row-level access, through those wrappers, to the
 * included layouts.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMyaaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountRecyclerView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView debugButton;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final View divider;

  /**
   * Holds the wrapper built from the included row view, not the view itself. The row's own
   * children are reached through this object.
   */
  @NonNull
  public final AccountRowBinding errorAccountRow;

  /**
   * One of four fields of the same wrapper type (help, login, settings and your-details rows).
   * Each wraps a different included view, so they do not share children.
   */
  @NonNull
  public final HubItemRowWithIconBinding helpRow;

  @NonNull
  public final TextView logOutButton;

  @NonNull
  public final HubItemRowWithIconBinding loginRow;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final TextView productsTitle;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final TextView ribbonMessage;

  @NonNull
  public final TextView sdkVersion;

  @NonNull
  public final HubItemRowWithIconBinding settingsRow;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final TextView syreRiaTextView;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final HubItemRowWithIconBinding yourDetailsRow;

  private ActivityMyaaBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView accountRecyclerView, @NonNull TextView appVersion,
      @NonNull BottomNavigation bottomNavigation, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView debugButton, @NonNull TextView detailTitle, @NonNull View divider,
      @NonNull AccountRowBinding errorAccountRow, @NonNull HubItemRowWithIconBinding helpRow,
      @NonNull TextView logOutButton, @NonNull HubItemRowWithIconBinding loginRow,
      @NonNull LinearLayout mainLinearLayout, @NonNull RecyclerView productsRecyclerView,
      @NonNull TextView productsTitle, @NonNull AAFestivalsProgressView progressBar,
      @NonNull TextView ribbonMessage, @NonNull TextView sdkVersion,
      @NonNull HubItemRowWithIconBinding settingsRow, @NonNull TextView settingsTitle,
      @NonNull TextView syreRiaTextView, @NonNull MaterialToolbar toolBar,
      @NonNull HubItemRowWithIconBinding yourDetailsRow) {
    this.rootView = rootView;
    this.accountRecyclerView = accountRecyclerView;
    this.appVersion = appVersion;
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.debugButton = debugButton;
    this.detailTitle = detailTitle;
    this.divider = divider;
    this.errorAccountRow = errorAccountRow;
    this.helpRow = helpRow;
    this.logOutButton = logOutButton;
    this.loginRow = loginRow;
    this.mainLinearLayout = mainLinearLayout;
    this.productsRecyclerView = productsRecyclerView;
    this.productsTitle = productsTitle;
    this.progressBar = progressBar;
    this.ribbonMessage = ribbonMessage;
    this.sdkVersion = sdkVersion;
    this.settingsRow = settingsRow;
    this.settingsTitle = settingsTitle;
    this.syreRiaTextView = syreRiaTextView;
    this.toolBar = toolBar;
    this.yourDetailsRow = yourDetailsRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyaaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyaaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so inflate returns the layout root
    // itself. Attaching happens by hand below, which needs a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.activity_myaa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyaaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order, and each one writes id before testing, so a break leaves id
    // holding the first id that was not found. Example: if every view up to debugButton exists but
    // detailTitle does not, the message names detailTitle and nothing after it is searched.
    missingId: {
      id = R.id.accountRecyclerView;
      RecyclerView accountRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (accountRecyclerView == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigation bottomNavigation = (BottomNavigation) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.debugButton;
      TextView debugButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (debugButton == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is kept as a plain View with no cast, so any view type under that id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorAccountRow;
      // Included rows are found as plain views first. Only after the null check is the view passed
      // to the nested binding's bind, so that call never receives null from here.
      View errorAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (errorAccountRow == null) {
        break missingId;
      }
      // The nested binding is built right away, before the next id is looked up. The stored field
      // is this wrapper.
      AccountRowBinding binding_errorAccountRow = AccountRowBinding.bind(errorAccountRow);

      id = R.id.helpRow;
      View helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }
      HubItemRowWithIconBinding binding_helpRow = HubItemRowWithIconBinding.bind(helpRow);

      id = R.id.logOutButton;
      TextView logOutButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (logOutButton == null) {
        break missingId;
      }

      id = R.id.loginRow;
      View loginRow = ViewBindings.findChildViewById(rootView, id);
      if (loginRow == null) {
        break missingId;
      }
      HubItemRowWithIconBinding binding_loginRow = HubItemRowWithIconBinding.bind(loginRow);

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.productsTitle;
      TextView productsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Cast to the app's own progress view type. A view of another class under this id throws
      // ClassCastException here, not the missing-view error.
      AAFestivalsProgressView progressBar = (AAFestivalsProgressView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ribbonMessage;
      TextView ribbonMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ribbonMessage == null) {
        break missingId;
      }

      id = R.id.sdkVersion;
      TextView sdkVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sdkVersion == null) {
        break missingId;
      }

      id = R.id.settingsRow;
      View settingsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsRow == null) {
        break missingId;
      }
      // Same pattern as the other included rows: find by id, check for null, then wrap with the
      // row binding.
      HubItemRowWithIconBinding binding_settingsRow = HubItemRowWithIconBinding.bind(settingsRow);

      id = R.id.settingsTitle;
      TextView settingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.syreRiaTextView;
      TextView syreRiaTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syreRiaTextView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.yourDetailsRow;
      View yourDetailsRow = ViewBindings.findChildViewById(rootView, id);
      if (yourDetailsRow == null) {
        break missingId;
      }
      HubItemRowWithIconBinding binding_yourDetailsRow = HubItemRowWithIconBinding.bind(yourDetailsRow);

      // Arguments must follow the constructor's parameter order, which lists rows as their
      // wrappers and the root cast to FrameLayout. A root of any other class throws
      // ClassCastException.
      return new ActivityMyaaBinding((FrameLayout) rootView, accountRecyclerView, appVersion,
          bottomNavigation, coordinatorLayout, debugButton, detailTitle, divider,
          binding_errorAccountRow, binding_helpRow, logOutButton, binding_loginRow, mainLinearLayout,
          productsRecyclerView, productsTitle, progressBar, ribbonMessage, sdkVersion,
          binding_settingsRow, settingsTitle, syreRiaTextView, toolBar, binding_yourDetailsRow
          );
    }
    // Reached only through a break. getResourceName gives the package:type/name form of the id
    // that was not found, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
