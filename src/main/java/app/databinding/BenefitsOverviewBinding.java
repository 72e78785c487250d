/*
 * Binds one inflated view tree to typed references so callers get each required view without their
 * own id lookups. inflate builds the tree from R.layout.fragment_benefits_overview and hands its
 * root to bind. bind searches beneath that root for a fixed list of ids in a fixed order and stops
 * at the first id with no view. When every id is found, it passes all the views to the private
 * constructor, which only stores them. No method changes a view, so the binding holds nothing but
 * final references into the one tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Typed references into R.layout.fragment_benefits_overview, whose root is a CoordinatorLayout.
 * categoriesLayout is not a view but a nested ArrowButtonBinding over an included row. All fields
 * are non-null once bind returns.
 */
public final class BenefitsOverviewBinding implements ViewBinding {
  /**
   * Not found by id: bind casts the view it was given and stores it here, and getRoot returns it
   * typed as CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A Barrier is a ConstraintLayout helper with no drawing of its own, yet it is still required: a
   * layout without R.id.barrier_buttons makes bind throw.
   */
  @NonNull
  public final Barrier barrierButtons;

  /**
   * Bound from R.id.button_categories, so a missing view is reported under that name, not under
   * this field's name.
   */
  @NonNull
  public final ArrowButtonBinding categoriesLayout;

  @NonNull
  public final MaterialButton locationLaterButton;

  @NonNull
  public final MaterialButton locationSettingsButton;

  @NonNull
  public final TextView categoryButtonShimmer;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final Button emptyTryAgainButton;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout favouritesLayout;

  @NonNull
  public final ExpandableLayout locationServicesLayout;

  @NonNull
  public final TextView oopsMessage;

  @NonNull
  public final TextView oopsTitle;

  /**
   * Looked up as R.id.overview_relative_layout.
   */
  @NonNull
  public final RelativeLayout overviewLayout;

  /**
   * Found beneath the root by R.id.poi_view, so this is a second CoordinatorLayout, distinct from
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout poiView;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView favouritesRecyclerView;

  @NonNull
  public final NestedScrollView scrollViewContent;

  @NonNull
  public final LinearLayout shimmerButtonLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerViewButtonContainer;

  @NonNull
  public final TextView favouritesTitle;

  @NonNull
  public final TextView locationServicesText;

  /**
   * Comes from R.id.toolBar with a capital B; resource ids are case-sensitive, so a layout id
   * spelled toolbar would not satisfy this lookup.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final LinearLayout tryAgainLayout;

  /**
   * Arguments are positional and many share a type, so swapping two TextView or LinearLayout
   * arguments still compiles and silently wires each field to the other's view; keep this order
   * identical to the constructor call in bind.
   */
  private BenefitsOverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrierButtons,
      @NonNull ArrowButtonBinding categoriesLayout, @NonNull MaterialButton locationLaterButton,
      @NonNull MaterialButton locationSettingsButton, @NonNull TextView categoryButtonShimmer,
      @NonNull LinearLayout emptyLayout, @NonNull Button emptyTryAgainButton,
      @NonNull TextView emptyView, @NonNull LinearLayout favouritesLayout,
      @NonNull ExpandableLayout locationServicesLayout, @NonNull TextView oopsMessage,
      @NonNull TextView oopsTitle, @NonNull RelativeLayout overviewLayout,
      @NonNull CoordinatorLayout poiView, @NonNull AAFestivalsProgressView progressBar,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView favouritesRecyclerView,
      @NonNull NestedScrollView scrollViewContent, @NonNull LinearLayout shimmerButtonLayout,
      @NonNull ShimmerFrameLayout shimmerViewButtonContainer, @NonNull TextView favouritesTitle,
      @NonNull TextView locationServicesText, @NonNull MaterialToolbar toolbar,
      @NonNull Button tryAgainButton, @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrierButtons = barrierButtons;
    this.categoriesLayout = categoriesLayout;
    this.locationLaterButton = locationLaterButton;
    this.locationSettingsButton = locationSettingsButton;
    this.categoryButtonShimmer = categoryButtonShimmer;
    this.emptyLayout = emptyLayout;
    this.emptyTryAgainButton = emptyTryAgainButton;
    this.emptyView = emptyView;
    this.favouritesLayout = favouritesLayout;
    this.locationServicesLayout = locationServicesLayout;
    this.oopsMessage = oopsMessage;
    this.oopsTitle = oopsTitle;
    this.overviewLayout = overviewLayout;
    this.poiView = poiView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.favouritesRecyclerView = favouritesRecyclerView;
    this.scrollViewContent = scrollViewContent;
    this.shimmerButtonLayout = shimmerButtonLayout;
    this.shimmerViewButtonContainer = shimmerViewButtonContainer;
    this.favouritesTitle = favouritesTitle;
    this.locationServicesText = locationServicesText;
    this.toolbar = toolbar;
    this.tryAgainButton = tryAgainButton;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so parent only
    // supplies layout parameters during inflation; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_benefits_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown with
    // the new view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static BenefitsOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so after a
    // break it still names the view that was not found.
    int id;
    // Labelled block used as a forward jump: any break skips the constructor call and lands on the
    // error path after the block, while passing every check returns from inside it.
    missingId: {
      id = R.id.appbar_layout;
      // findChildViewById is generic, so this assignment casts its result; a view that has this id
      // but another type raises ClassCastException here rather than the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier_buttons;
      Barrier barrierButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierButtons == null) {
        break missingId;
      }

      id = R.id.button_categories;
      // Kept as a plain View because the included row goes to ArrowButtonBinding.bind instead of
      // being stored; any exception from that call propagates before the later lookups run.
      View categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }
      ArrowButtonBinding bindingCategoriesLayout = ArrowButtonBinding.bind(categoriesLayout);

      id = R.id.button_location_later;
      MaterialButton locationLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (locationLaterButton == null) {
        break missingId;
      }

      id = R.id.button_location_settings;
      MaterialButton locationSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingsButton == null) {
        break missingId;
      }

      id = R.id.category_button_shimmer;
      TextView categoryButtonShimmer = ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonShimmer == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_try_again;
      Button emptyTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyTryAgainButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_favourites;
      LinearLayout favouritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (favouritesLayout == null) {
        break missingId;
      }

      id = R.id.layout_location_services;
      ExpandableLayout locationServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationServicesLayout == null) {
        break missingId;
      }

      id = R.id.oops_message;
      TextView oopsMessage = ViewBindings.findChildViewById(rootView, id);
      if (oopsMessage == null) {
        break missingId;
      }

      id = R.id.oops_title;
      TextView oopsTitle = ViewBindings.findChildViewById(rootView, id);
      if (oopsTitle == null) {
        break missingId;
      }

      id = R.id.overview_relative_layout;
      RelativeLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.poi_view;
      CoordinatorLayout poiView = ViewBindings.findChildViewById(rootView, id);
      if (poiView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_favourites;
      RecyclerView favouritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favouritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view_content;
      NestedScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.shimmer_button_linear_layout;
      LinearLayout shimmerButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerButtonLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_view_button_container;
      ShimmerFrameLayout shimmerViewButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewButtonContainer == null) {
        break missingId;
      }

      id = R.id.text_favourites_title;
      TextView favouritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouritesTitle == null) {
        break missingId;
      }

      id = R.id.text_location_services;
      TextView locationServicesText = ViewBindings.findChildViewById(rootView, id);
      if (locationServicesText == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // CoordinatorLayout gives ClassCastException, never a missing-id message.
      return new BenefitsOverviewBinding((CoordinatorLayout) rootView, appBarLayout, barrierButtons,
          bindingCategoriesLayout, locationLaterButton, locationSettingsButton, categoryButtonShimmer,
          emptyLayout, emptyTryAgainButton, emptyView, favouritesLayout, locationServicesLayout,
          oopsMessage, oopsTitle, overviewLayout, poiView, progressBar, recyclerView,
          favouritesRecyclerView, scrollViewContent, shimmerButtonLayout, shimmerViewButtonContainer,
          favouritesTitle, locationServicesText, toolbar, tryAgainButton, tryAgainLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name; for example, a
    // failure at R.id.try_again reports try_again rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view surfaces as NullPointerException; the message is the fixed
    // prefix joined to that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
