/*
 * Route display contract that handles cluster item clicks and exposes the route point, messages,
 * loading state and route centre.
 */
package app.map.cluster;

import app.maps.ClusterManager;
import app.maps.GeoPoint;

public interface RouteView extends ClusterManager.OnClusterItemClickListener<MapClusterItem> {

    GeoPoint getRoute();

    void showMessage(final String message);

    void setLoading(final boolean loading);

    void setRoute(GeoPoint center);
}
