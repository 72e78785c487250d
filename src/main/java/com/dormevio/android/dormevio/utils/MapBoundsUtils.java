package com.dormevio.android.dormevio.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import app.maps.GeoBounds;
import app.maps.GeoPoint;
import app.maps.MapFacade;

public class MapBoundsUtils {

    /**
     * Getting bounds from center LatLng and desired x/y distances
     * <p>
     * This essentially creates a square around the top, left, right and bottom of the central
     * lat/long using the diameter. Each point represents a compass point from the centre, i.e a
     * left-point would be west, etc.
     * <p>
     * The offset for each compass point is found by trial and error. It starts at 1 degree and is
     * doubled while the distance is smaller than the desired distance. Once bigger, the step is
     * halved until the distance is within 1% of the desired distance.
     *
     * @param mapCenter The central point of the map to "square" around
     * @param yDist     The desired Y distance to contain
     * @param xDist     The desired X distance to contain
     *
     * @return the LatLngBounds culminating in a square mark
     */
    public static LatLngBounds boundsAround(GeoPoint mapCenter, float yDist, float xDist) {

        // xDist and yDist are full widths, so each side aims at half within 1%. For example, xDist
        // 2000 gives 1000 m ± 10 m. Each loop ends only when that tolerance is met.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        float[] distanceFromLatLongMark = new float[1];

        //Left and right ---------------------
        double rightVerticeMark = 0;
        double currentVerticeMark = 1;
        double lastVerticeMark = 0;
        boolean foundMark = false;
        float leftDistance;

        while (true) {
            Location.distanceBetween(mapCenter.getLatLng().latitude, mapCenter.getLatLng().longitude,
                    mapCenter.getLatLng().latitude, mapCenter.getLatLng().longitude + currentVerticeMark,
                    distanceFromLatLongMark);
            leftDistance = distanceFromLatLongMark[0];
            // rightVerticeMark holds the last offset that was too short. Before any overshoot the
            // offset doubles: 1, 2, 4 degrees.
            if (leftDistance - xDist / 2 < 0) { // Increase
                if (foundMark) {
                    lastVerticeMark = currentVerticeMark;
                    // After an overshoot, a short result moves up by half the gap to the last
                    // short offset, which then becomes the new lower bound.
                    currentVerticeMark += (currentVerticeMark - rightVerticeMark) / 2;
                    rightVerticeMark = lastVerticeMark;
                } else {
                    rightVerticeMark = currentVerticeMark;
                    currentVerticeMark *= 2;
                }
            } else { // Decrease
                foundMark = true;
                // Too far: step back halfway toward the last short offset.
                currentVerticeMark -= (currentVerticeMark - rightVerticeMark) / 2;
            }
            if (Math.abs(leftDistance - xDist / 2) <= (xDist / 2) * 0.01f) {
                break;
            }
        }

        // The east offset is mirrored west, so left and right are searched only once.
        builder.include(new LatLng(mapCenter.getLatLng().latitude,
                mapCenter.getLatLng().longitude + currentVerticeMark));
        builder.include(new LatLng(mapCenter.getLatLng().latitude,
                mapCenter.getLatLng().longitude - currentVerticeMark));

        // Top ---------------------
        rightVerticeMark = 0;
        currentVerticeMark = 1;
        lastVerticeMark = 0;
        foundMark = false;

        while (true) {
            Location.distanceBetween(mapCenter.getLatLng().latitude, mapCenter.getLatLng().longitude,
                    mapCenter.getLatLng().latitude + currentVerticeMark,
                    mapCenter.getLatLng().longitude, distanceFromLatLongMark);
            float topDistance = distanceFromLatLongMark[0];
            if (topDistance - yDist / 2 < 0) { // Increase
                if (foundMark) {
                    lastVerticeMark = currentVerticeMark;
                    currentVerticeMark += (currentVerticeMark - rightVerticeMark) / 2;
                    rightVerticeMark = lastVerticeMark;
                } else {
                    rightVerticeMark = currentVerticeMark;
                    currentVerticeMark *= 2;
                }
            } else { // Decrease
                foundMark = true;
                currentVerticeMark -= (currentVerticeMark - rightVerticeMark) / 2;
            }
            if (Math.abs(topDistance - yDist / 2) <= (yDist / 2) * 0.01f) {
                break;
            }
        }
        // North and south are searched separately, and each uses its own offset.
        builder.include(new LatLng(mapCenter.getLatLng().latitude + currentVerticeMark,
                mapCenter.getLatLng().longitude));

        //Bottom ---------------------
        rightVerticeMark = 0;
        currentVerticeMark = 1;
        lastVerticeMark = 0;
        foundMark = false;

        while (true) {
            Location.distanceBetween(mapCenter.getLatLng().latitude, mapCenter.getLatLng().longitude,
                    mapCenter.getLatLng().latitude - currentVerticeMark,
                    mapCenter.getLatLng().longitude, distanceFromLatLongMark);
            float bottomDistance = distanceFromLatLongMark[0];
            if (bottomDistance - yDist / 2 < 0) { // Increase
                if (foundMark) {
                    lastVerticeMark = currentVerticeMark;
                    currentVerticeMark += (currentVerticeMark - rightVerticeMark) / 2;
                    rightVerticeMark = lastVerticeMark;
                } else {
                    rightVerticeMark = currentVerticeMark;
                    currentVerticeMark *= 2;
                }
            } else { // Decrease
                foundMark = true;
                currentVerticeMark -= (currentVerticeMark - rightVerticeMark) / 2;
            }
            if (Math.abs(bottomDistance - yDist / 2) <= (yDist / 2) * 0.01f) {
                break;
            }
        }
        builder.include(new LatLng(mapCenter.getLatLng().latitude - currentVerticeMark,
                mapCenter.getLatLng().longitude));

        return builder.build();
    }

    /**
     * If moveToBounds rejects the padding, it retries with none. A second failure propagates.
     */
    public static void moveCameraToBounds(MapFacade mapFacade, GeoBounds geoBounds, int padding) {
        try {
            mapFacade.moveToBounds(geoBounds, padding);
        } catch (IllegalArgumentException e) {
            // Retry without padding
            mapFacade.moveToBounds(geoBounds, 0);
        }
        mapFacade.getZoomLevel();
    }

    /**
     * An empty list makes build() throw. The retry builds again and throws too, so the exception
     * propagates.
     */
    public static void animateToPoints(MapFacade mapFacade, List<LatLng> latLngs, int padding) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }

        try {
            mapFacade.animateToBounds(new GeoBounds(boundsBuilder.build()), padding);
        } catch (Exception e) {
            // Retry without padding
            mapFacade.animateToBounds(new GeoBounds(boundsBuilder.build()), 0);
        }
    }

    public static GeoBounds ukBounds() {
        return new GeoBounds(
                new GeoPoint(49.383639452689664, -17.39866406249996),
                new GeoPoint(59.53530451232491, 8.968523437500039));
    }
}
