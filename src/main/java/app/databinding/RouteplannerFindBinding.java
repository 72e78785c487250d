/*
 * Binds the activity_routeplanner_find layout, a LinearLayout root holding a search toolbar,
 * several panels, a commute list, an expandable saved-places container, a scroll container and two
 * buttons. The one-argument inflate delegates with no parent and no attaching, and the
 * three-argument inflate builds the tree and passes its root to bind. bind looks up thirteen
 * children by id in field order, stopping at the first missing one and throwing with its resource
 * name. routesRoot is not looked up but is the root itself.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class RouteplannerFindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addAPlaceButton;

  @NonNull
  public final AAPOIToolbar backSearchBar;

  @NonNull
  public final TextView currentLocationPanel;

  @NonNull
  public final RecyclerView myCommuteRecycler;

  @NonNull
  public final TextView poiLocationServices;

  @NonNull
  public final LinearLayout recentPlacesPanel;

  @NonNull
  public final LinearLayout recentRoutesPanel;

  /**
   * Refers to the same LinearLayout as rootView, so changes made through either affect one view.
   */
  @NonNull
  public final LinearLayout routesRoot;

  @NonNull
  public final TextView routePlannerSearchOffline;

  @NonNull
  public final ExpandableLayout savedPlacesContainer;

  @NonNull
  public final LinearLayout savedPlacesPanel;

  @NonNull
  public final NestedScrollView searchPanelContent;

  @NonNull
  public final Button seeAllSavedButton;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View suggestionsAnchor;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type, so a
   * swap would compile and bind the wrong view.
   */
  private RouteplannerFindBinding(@NonNull LinearLayout rootView, @NonNull Button addAPlaceButton,
      @NonNull AAPOIToolbar backSearchBar, @NonNull TextView currentLocationPanel,
      @NonNull RecyclerView myCommuteRecycler, @NonNull TextView poiLocationServices,
      @NonNull LinearLayout recentPlacesPanel, @NonNull LinearLayout recentRoutesPanel,
      @NonNull LinearLayout routesRoot, @NonNull TextView routePlannerSearchOffline,
      @NonNull ExpandableLayout savedPlacesContainer, @NonNull LinearLayout savedPlacesPanel,
      @NonNull NestedScrollView searchPanelContent, @NonNull Button seeAllSavedButton,
      @NonNull View suggestionsAnchor) {
    this.rootView = rootView;
    this.addAPlaceButton = addAPlaceButton;
    this.backSearchBar = backSearchBar;
    this.currentLocationPanel = currentLocationPanel;
    this.myCommuteRecycler = myCommuteRecycler;
    this.poiLocationServices = poiLocationServices;
    this.recentPlacesPanel = recentPlacesPanel;
    this.recentRoutesPanel = recentRoutesPanel;
    this.routesRoot = routesRoot;
    this.routePlannerSearchOffline = routePlannerSearchOffline;
    this.savedPlacesContainer = savedPlacesContainer;
    this.savedPlacesPanel = savedPlacesPanel;
    this.searchPanelContent = searchPanelContent;
    this.seeAllSavedButton = seeAllSavedButton;
    this.suggestionsAnchor = suggestionsAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteplannerFindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent supplies layout parameters and nothing is attached, so the caller must add
    // getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteplannerFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root, which bind casts to
    // LinearLayout. Attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_routeplanner_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteplannerFindBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run in field order. The first null breaks out with id naming that view, so at most
    // one missing view is reported per call.
    missingId: {
      id = R.id.add_a_place;
      Button addAPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (addAPlaceButton == null) {
        break missingId;
      }

      id = R.id.back_search_bar;
      AAPOIToolbar backSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (backSearchBar == null) {
        break missingId;
      }

      id = R.id.current_location_panel;
      TextView currentLocationPanel = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationPanel == null) {
        break missingId;
      }

      id = R.id.my_commute_recycler;
      RecyclerView myCommuteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (myCommuteRecycler == null) {
        break missingId;
      }

      id = R.id.poi_location_services;
      TextView poiLocationServices = ViewBindings.findChildViewById(rootView, id);
      if (poiLocationServices == null) {
        break missingId;
      }

      id = R.id.recent_places_panel;
      LinearLayout recentPlacesPanel = ViewBindings.findChildViewById(rootView, id);
      if (recentPlacesPanel == null) {
        break missingId;
      }

      id = R.id.recent_routes_panel;
      LinearLayout recentRoutesPanel = ViewBindings.findChildViewById(rootView, id);
      if (recentRoutesPanel == null) {
        break missingId;
      }

      // The root doubles as routesRoot, so this step has no lookup and no failure path; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout routesRoot = (LinearLayout) rootView;

      id = R.id.routeplanner_search_offline;
      TextView routePlannerSearchOffline = ViewBindings.findChildViewById(rootView, id);
      if (routePlannerSearchOffline == null) {
        break missingId;
      }

      id = R.id.savedPlacesContainer;
      // The looked-up view is checked against the declared type on assignment, so a view with this
      // id of another class throws ClassCastException rather than the missing-view error.
      ExpandableLayout savedPlacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (savedPlacesContainer == null) {
        break missingId;
      }

      id = R.id.saved_places_panel;
      LinearLayout savedPlacesPanel = ViewBindings.findChildViewById(rootView, id);
      if (savedPlacesPanel == null) {
        break missingId;
      }

      id = R.id.search_panel_content;
      NestedScrollView searchPanelContent = ViewBindings.findChildViewById(rootView, id);
      if (searchPanelContent == null) {
        break missingId;
      }

      id = R.id.see_all_saved;
      Button seeAllSavedButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllSavedButton == null) {
        break missingId;
      }

      id = R.id.suggestions_anchor;
      View suggestionsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsAnchor == null) {
        break missingId;
      }

      return new RouteplannerFindBinding((LinearLayout) rootView, addAPlaceButton, backSearchBar,
          currentLocationPanel, myCommuteRecycler, poiLocationServices, recentPlacesPanel,
          recentRoutesPanel, routesRoot, routePlannerSearchOffline, savedPlacesContainer,
          savedPlacesPanel, searchPanelContent, seeAllSavedButton, suggestionsAnchor);
    }
    // Runs only after a break. For example, if see_all_saved is missing, the eleven earlier
    // lookups have succeeded, suggestions_anchor is never checked, and the message names
    // see_all_saved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
