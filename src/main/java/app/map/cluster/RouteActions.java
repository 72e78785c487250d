/*
 * Route operations: start, refresh, and show a route for a cluster item towards an end point.
 */
package app.map.cluster;

import app.maps.GeoPoint;

public interface RouteActions {

    void onStart();
    void onRefresh();

    void showRoute(final MapClusterItem routePositions, final GeoPoint end);

}
