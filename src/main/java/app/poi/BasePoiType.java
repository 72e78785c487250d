/*
 * Gives each kind of map point the shared behaviour the map needs and leaves the subclass to
 * supply its loader, its screen, its default icon and what to do with a context. Most interface
 * methods forward to a protected hook: initialize goes to attachContext, getIcon to
 * getDefaultIcon, getFragment to createFragment, and the two bounds methods to getBounds and
 * computeBounds. A subclass therefore changes behaviour by overriding the hook, not the interface
 * method. The layer loader is the only state, and isEnabled and every caller of getLayerLoader
 * share it.
 */
package app.poi;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.dormevio.android.dormevio.utils.LocationHelper;

import app.map.cluster.LayerLoader;
import app.map.cluster.MapClusterItem;
import app.map.cluster.MapProvider;
import app.map.cluster.PoiMapController;
import app.maps.GeoBounds;
import app.maps.GeoPoint;
import app.maps.MapFacade;

/**
 * A kind of point of interest on the home map (fuel, garages, parking, charging, traffic): the
 * [MapProvider] side is built from the hooks each kind fills in. The layer loader is made once.
 */
public abstract class BasePoiType<T> implements MapProvider<T> {

    /**
     * Null until getLayerLoader first asks for it; every later call gets this same loader.
     */
    private LayerLoader layerLoader;

    protected abstract LayerLoader createDataSource();

    protected abstract Fragment createFragment();

    protected abstract void attachContext(Context context);

    public abstract Bitmap getDefaultIcon(MapClusterItem item);

    /**
     * Kinds that don't override this have their points grouped into clusters.
     */
    public boolean isClustered() {
        return true;
    }

    public boolean isFilterable() {
        return false;
    }

    /** The bounds to load: by default the map's visible bounds. */
    public GeoBounds getBounds(MapFacade map) {
        // A null map gives null bounds rather than failing.
        return map == null ? null : map.getLatLngBounds();
    }

    /** The bounds to load around a point: by default the standard area around it. */
    public GeoBounds computeBounds(GeoPoint point, MapFacade map) {
        // A null point gives null; otherwise the helper's standard area around the point is used,
        // whatever the map shows.
        return point == null ? null : LocationHelper.boundsAround(point);
    }

    @Override
    public void initialize(Context context) {
        attachContext(context);
    }

    @Override
    public boolean isEnabled() {
        return getLayerLoader().isEnabled();
    }

    @Override
    public Bitmap getIcon(MapClusterItem object) {
        return getDefaultIcon(object);
    }

    @Override
    public void setIcon(PoiMapController.PoiClusterRenderer renderer, MapClusterItem object, Bitmap icon) {
        // Without a renderer, an item or a marker for that item, there is nothing to change; a
        // null icon likewise leaves the marker's current icon in place.
        Marker marker = renderer == null || object == null ? null : renderer.markerOf(object);
        if (marker != null && icon != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    @Override
    public Fragment getFragment() {
        // createFragment runs on every call, so the subclass decides whether each call gets a new
        // fragment.
        return createFragment();
    }

    @Override
    public LayerLoader getLayerLoader() {
        if (layerLoader == null) {
            layerLoader = createDataSource();
        }
        return layerLoader;
    }

    @Override
    public GeoBounds getVisibleBounds(MapFacade map) {
        return getBounds(map);
    }

    @Override
    public GeoBounds getBoundsAround(GeoPoint point, MapFacade map) {
        return computeBounds(point, map);
    }
}
