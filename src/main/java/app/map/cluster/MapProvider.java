/*
 * Describes a map implementation that supplies its fragment, title, layer loader and enabled and
 * traffic flags. It also provides normal and selected marker icons for cluster items, applies them
 * through PoiClusterRenderer, and computes visible bounds or bounds around a point from a
 * MapFacade.
 */
package app.map.cluster;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import app.maps.GeoBounds;
import app.maps.GeoPoint;
import app.maps.MapFacade;

public interface MapProvider<T> {

    void initialize(final Context context);
    String getTitle();

    boolean isEnabled();
    boolean isTrafficEnabled();

    Bitmap getSelectedIcon(final MapClusterItem object);
    Bitmap getIcon(final MapClusterItem object);

    void setIcon(final PoiMapController.PoiClusterRenderer renderer, final MapClusterItem object, final Bitmap icon);

    Fragment getFragment();

    LayerLoader getLayerLoader();

    GeoBounds getVisibleBounds(MapFacade map);
    GeoBounds getBoundsAround(final GeoPoint point, MapFacade map);
}
