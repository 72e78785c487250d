package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * This class is serialized to JSON when requesting traffic data. It holds
 * the location for which traffic is requested.
 */
class GetTrafficRequest
/**
 * @param latitude the user's latitude location
 * @param longitude the user's longitude location
 * @param hDoP the horizontal dilution of precision of the location
 * @param altitude the user's altitude
 */
(latitude: Double, longitude: Double, hDoP: Double, altitude: Double) {

    // The constructor arguments are copied into a nested Location, so the JSON carries them as a
    // "location" object with Latitude, Longitude, HDoP and Altitude keys rather than at the top
    // level.
    @SerializedName("location") var location = Location(latitude, longitude, hDoP, altitude)

    /**
     * This inner class represents the Location object that is used
     * in the GetTrafficRequest class.
     */
    inner class Location(@SerializedName("Latitude")
                         var latitude: Double,
                         @SerializedName("Longitude")
                         var longitude: Double,
                         @SerializedName("HDoP")
                         var hDoP: Double,
                         @SerializedName("Altitude")
                         var altitude: Double)
}
