/*
 * Binds the benefit sites screen, whose FrameLayout root holds a toolbar, a search field, a
 * RecyclerView list and a progress view. The one-argument inflate passes no parent and no
 * attachment, so the resulting root is detached and the caller must attach it. Every inflate path
 * ends in bind, which finds the four children by id in a fixed order and either builds the binding
 * or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public final class BenefitsSitesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final MaterialToolbar toolBar;

  private BenefitsSitesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull AAFestivalsProgressView progressBar, @NonNull EditText searchBar,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.list = list;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsSitesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and attachToParent
    // false keeps the null parent from being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitsSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, not parent; attaching is
    // done by hand below when requested.
    View root = inflater.inflate(R.layout.activity_benefits_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitsSitesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.list;
      // Lookups run in field order, so if both list and search_bar were absent only list would be
      // reported, because the first null breaks out.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new BenefitsSitesBinding((FrameLayout) rootView, list, progressBar, searchBar,
          toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
