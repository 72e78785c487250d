/*
 * Static geometry helpers for map clustering that cap the zoom level, pick the five points nearest
 * a position, and check whether any corner of the visible region lies outside loaded bounds.
 */
package app.map.cluster;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import geo.GeoUtils;
import app.maps.GeoPoint;
import app.maps.GeoBounds;
import app.maps.MapFacade;
import app.maps.MapVisibleRegion;

public class MapMath {

    /**
     * Caps the zoom at 16, so 18.5 gives 16.0 and 12.0 is returned unchanged.
     */
    public static float clampZoom(MapFacade map) {
        final float zoom = map.getZoomLevel();

        if (zoom > 16) {
            return 16.0f;
        }

        return zoom;
    }

    // Sorts the given list by distance from current and returns the first five entries
    public static List<GeoPoint> closestRoutes(List<GeoPoint> tops, GeoPoint current) {
        // Sorts the caller's list in place, and the returned subList is a view of it; a list with
        // fewer than five entries makes subList throw IndexOutOfBoundsException.
        Collections.sort(tops, new MapMath.DistanceComparator(current));
        return tops.subList(0, 5);
    }

    public static boolean hasAnyUnavailable(final GeoBounds routeBounds, final MapVisibleRegion visibleBounds) {
        // True as soon as any of the four corners falls outside routeBounds, so a region that only
        // partly overlaps still counts.
        return !routeBounds.containsPoint(visibleBounds.getFarLeft()) ||
                !routeBounds.containsPoint(visibleBounds.getFarRight()) ||
                !routeBounds.containsPoint(visibleBounds.getNearLeft()) ||
                !routeBounds.containsPoint(visibleBounds.getNearRight());
    }

    static class DistanceComparator implements Comparator<GeoPoint> {
        GeoPoint target;

        public DistanceComparator(final GeoPoint target) {
            this.target = target;
        }

        @Override
        public int compare(GeoPoint one, GeoPoint two) {
            double oneDistance = GeoUtils.distance(target.getLatLng(), one.getLatLng());
            double twoDistance = GeoUtils.distance(target.getLatLng(), two.getLatLng());

            if (oneDistance > twoDistance) {
                return 1;
            }

            if (oneDistance < twoDistance) {
                return -1;
            }

            return 0;
        }
    }
}
