/*
 * Wraps Android LocationManager and Maps utility calls in static helpers for screens that need the
 * device position. isLocationOff and isGpsEnabled ask the system location service about providers,
 * and getBestLastKnownLocation picks the most precise cached fix. The distance helpers turn
 * GeoPoint values into Location objects so that Location.distanceTo gives metres. boundsAround
 * builds a square search box from a centre point, and formatLatLng renders a point as text. No
 * state is kept between calls.
 */
package com.dormevio.android.dormevio.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.dormevio.android.dormevio.AppLog
import com.google.maps.android.SphericalUtil
import app.maps.GeoBounds
import app.maps.GeoPoint
import kotlin.math.sqrt

object LocationHelper {
    private val ukBounds = LatLngBounds(
        LatLng(49.830906, -8.343382),
        LatLng(59.278307, 2.128199)
    )

    /**
     * Returns true if device location is off.
     */
    @JvmStatic
    fun isLocationOff(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gpsEnabled = false
        var networkEnabled = false

        // A provider lookup that throws is logged and left as disabled, so a device lacking both
        // providers counts as location off.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            AppLog.logInfo("checkLocationNotEnabled", "GPS provider not found")
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            AppLog.logInfo("checkLocationNotEnabled", "Network provider not found")
        }

        // The result is true only when neither provider reports enabled.
        return !gpsEnabled && !networkEnabled
    }

    /**
     * Returns float of distance in meters between two coordinates.
     */
    @JvmStatic
    fun distanceBetween(latLng: GeoPoint, latLng2: GeoPoint): Float {
        val startPoint = Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }

        val endPoint = Location("").apply {
            latitude = latLng2.latitude
            longitude = latLng2.longitude
        }

        return startPoint.distanceTo(endPoint) // distance in meters
    }

    /**
     * Returns an instance of Location for the most accurate current position
     */
    @JvmStatic
    fun getBestLastKnownLocation(context: Context): Location? {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var bestLocation: Location? = null
        // getProviders(true) lists only enabled providers. The permission check runs for each one,
        // so if fine location is not granted, no fix is read and null is returned.
        for (provider in locationManager.getProviders(true)) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val location = locationManager.getLastKnownLocation(provider)
                if (location == null) {
                    continue
                }
                // Accuracy is a radius in metres, so the smaller value wins: a 5 m fix replaces a
                // 30 m one.
                if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                    bestLocation = location
                }
            }
        }
        return bestLocation
    }

    /**
     * Returns the bounds of a square centred on the given location with 20 miles on each side
     */
    @JvmStatic
    fun boundsAround(location: GeoPoint): GeoBounds {
        // The corners lie on the diagonals, 10 miles (16093.4 m) from the centre along each axis
        val distance = sqrt(2.0) * 16093.4

        val startCoordinates = location.latLng
        val offsetFromStartToCorner = 225
        // Headings are in degrees clockwise from north, so 225 points southwest and 45 points
        // northeast. Each corner lies sqrt(2) × 16093.4 ≈ 22,759 m along its diagonal.
        val southwestCorner = SphericalUtil.computeOffset(startCoordinates, distance, offsetFromStartToCorner.toDouble())

        val northeastCorner = SphericalUtil.computeOffset(startCoordinates, distance, 45.0)

        return GeoBounds(
            GeoPoint(southwestCorner),
            GeoPoint(northeastCorner)
        )
    }

    /**
     * Works like distanceBetween, but takes the first point as a raw latitude and longitude and
     * returns metres.
     */
    fun distanceFromCoords(userLatitude: Double, userLongitude: Double, latLng2: GeoPoint): Float {
        val startPoint = Location("").apply {
            latitude = userLatitude
            longitude = userLongitude
        }

        val endPoint = Location("").apply {
            latitude = latLng2.latitude
            longitude = latLng2.longitude
        }

        return startPoint.distanceTo(endPoint) // distance in meters
    }

    /**
     * A null point yields the text "null,null" through string templating.
     */
    fun formatLatLng(point: GeoPoint?): String {
        val latitude = point?.latitude
        val longitude = point?.longitude

        return "$latitude,$longitude"
    }

    fun hasFineLocationPermission(context: Context): Boolean {
        return (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Unlike isLocationOff, this checks only the GPS provider and does not catch exceptions from
     * the lookup.
     */
    fun isGpsEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

}
