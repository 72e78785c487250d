/*
 * Binds the route planner set-place activity layout: a RelativeLayout root with a custom search
 * toolbar, a bottom layout, a frame for the map, two buttons and a location services text. inflate
 * creates the root detached, adds it to a parent on request and hands it to bind. bind finds the
 * six ids in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar;

public final class SetPlaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AAPOIToolbar backSearchBar;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Container found by the id mapLayout.
   */
  @NonNull
  public final FrameLayout mapLayout;

  /**
   * Found under name_place; setPlaceButton is found under set_place.
   */
  @NonNull
  public final Button namePlaceButton;

  /**
   * Found under poi_location_services.
   */
  @NonNull
  public final TextView poiLocationServicesText;

  @NonNull
  public final Button setPlaceButton;

  /**
   * Private, so every instance comes from a complete lookup in bind.
   */
  private SetPlaceBinding(@NonNull RelativeLayout rootView, @NonNull AAPOIToolbar backSearchBar,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout mapLayout,
      @NonNull Button namePlaceButton, @NonNull TextView poiLocationServicesText,
      @NonNull Button setPlaceButton) {
    this.rootView = rootView;
    this.backSearchBar = backSearchBar;
    this.bottomLayout = bottomLayout;
    this.mapLayout = mapLayout;
    this.namePlaceButton = namePlaceButton;
    this.poiLocationServicesText = poiLocationServicesText;
    this.setPlaceButton = setPlaceButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout parameters without attaching, so the returned view is
    // this layout's root even when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_routeplanner_set_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPlaceBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.back_search_bar;
      // If this view is missing, the block is left with id still set to back_search_bar.
      AAPOIToolbar backSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (backSearchBar == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.name_place;
      Button namePlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (namePlaceButton == null) {
        break missingId;
      }

      id = R.id.poi_location_services;
      TextView poiLocationServicesText = ViewBindings.findChildViewById(rootView, id);
      if (poiLocationServicesText == null) {
        break missingId;
      }

      id = R.id.set_place;
      Button setPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (setPlaceButton == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast.
      return new SetPlaceBinding((RelativeLayout) rootView, backSearchBar, bottomLayout, mapLayout,
          namePlaceButton, poiLocationServicesText, setPlaceButton);
    }
    // The message carries the resource name, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
