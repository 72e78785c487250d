/*
 * A Gson model of a Place Details answer, nested as result, geometry and location. Any level may
 * be null, so a reader must check each step before reading the location.
 */
package com.dormevio.android.aalib.retrofit.entities.google.places

import com.dormevio.android.aalib.retrofit.entities.AALocation
import com.google.gson.annotations.SerializedName

/**
 * Where a suggested place is (only its geometry is asked for).
 */
class PlaceDetailsResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("result") var result: Result? = null
) {
    class Result(@SerializedName("geometry") var geometry: Geometry? = null)

    class Geometry(@SerializedName("location") var location: AALocation? = null)
}
