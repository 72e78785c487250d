/*
 * Binds the fragment_benefits_category layout, whose root is a CoordinatorLayout, to typed fields
 * for a RecyclerView, a LinearLayout, an offline TextView and a MaterialToolbar. inflate creates
 * the view tree and passes it to bind. bind checks each required child in order and throws, naming
 * the first missing id, if any is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BenefitsCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView benefitsList;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout categoriesLinearLayout;

  @NonNull
  public final TextView offlineTextPanel;

  @NonNull
  public final MaterialToolbar toolBar;

  private BenefitsCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView benefitsList, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout categoriesLinearLayout, @NonNull TextView offlineTextPanel,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.benefitsList = benefitsList;
    this.coordinator = coordinator;
    this.categoriesLinearLayout = categoriesLinearLayout;
    this.offlineTextPanel = offlineTextPanel;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the new layout root and not the
    // parent. A true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_benefits_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitsCategoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.benefits_list;
      RecyclerView benefitsList = ViewBindings.findChildViewById(rootView, id);
      if (benefitsList == null) {
        break missingId;
      }

      // The coordinator is the root itself, so it is cast rather than searched for and cannot
      // trigger the missing-view error. A root of another type fails here with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.categories_linear_layout;
      LinearLayout categoriesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLinearLayout == null) {
        break missingId;
      }

      id = R.id.offline_text_panel;
      TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new BenefitsCategoryBinding((CoordinatorLayout) rootView, benefitsList, coordinator,
          categoriesLinearLayout, offlineTextPanel, toolBar);
    }
    // Reached only through a break, with id still holding the missing view, for example
    // R.id.offline_text_panel if that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
