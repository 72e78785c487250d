/*
 * Binds the manufacturer warning lists activity layout: a RelativeLayout root with a manufacturer
 * text, a button, a header, a RecyclerView of warning lists, a progress view and a toolbar.
 * inflate creates the root detached, attaches it with addView if asked, and passes it to bind.
 * bind looks up six ids in order and throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public final class ManufacturerWarningListsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView manufacturerText;

  /**
   * Holds the button with id manufacturer_list; the constructor stores its manufacturerListButton
   * argument here.
   */
  @NonNull
  public final Button backButton;

  /**
   * The view with id manufacturer_list_header, itself a RelativeLayout inside the root.
   */
  @NonNull
  public final RelativeLayout manufacturerListHeader;

  /**
   * Found under manufacturer_list_warning_lists.
   */
  @NonNull
  public final RecyclerView warningListsView;

  @NonNull
  public final AAFestivalsProgressView progressView;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Private; only bind calls it, after every lookup succeeded, so no field is null.
   */
  private ManufacturerWarningListsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView manufacturerText, @NonNull Button manufacturerListButton,
      @NonNull RelativeLayout manufacturerListHeader, @NonNull RecyclerView warningListsView,
      @NonNull AAFestivalsProgressView progressView, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.manufacturerText = manufacturerText;
    this.backButton = manufacturerListButton;
    this.manufacturerListHeader = manufacturerListHeader;
    this.warningListsView = warningListsView;
    this.progressView = progressView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManufacturerWarningListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManufacturerWarningListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true, a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_manufacturer_warning_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManufacturerWarningListsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.manufacturer;
      TextView manufacturerText = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerText == null) {
        break missingId;
      }

      id = R.id.manufacturer_list;
      Button manufacturerListButton = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerListButton == null) {
        break missingId;
      }

      id = R.id.manufacturer_list_header;
      RelativeLayout manufacturerListHeader = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerListHeader == null) {
        break missingId;
      }

      id = R.id.manufacturer_list_warning_lists;
      RecyclerView warningListsView = ViewBindings.findChildViewById(rootView, id);
      if (warningListsView == null) {
        break missingId;
      }

      // The breakdown vehicle layout also uses the id progress_bar; lookups search only this
      // root's views, so the shared name does not clash.
      id = R.id.progress_bar;
      AAFestivalsProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout.
      return new ManufacturerWarningListsBinding((RelativeLayout) rootView, manufacturerText,
          manufacturerListButton, manufacturerListHeader, warningListsView, progressView, toolBar);
    }
    // When the labeled block is left by break, id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
