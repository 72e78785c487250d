/*
 * Builds the body of a traffic query for a rectangle: the constructor takes the south-west corner
 * first, then the north-east corner, and init stores both as AALocation objects in the nested Rgn,
 * next to the type and severity filters.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class TrafficRequest(swLatitude: Double, swLongitude: Double, neLatitude: Double, neLongitude: Double) {

    /**
     * 0x1F sets the five low bits, the same count as TrafficIncident.NUM_TYPES.
     */
    @field:SerializedName("TypeFilter")
    var typeFilter: Byte = 0x1F // All types.

    @field:SerializedName("SeverityFilter")
    var severityFilter: Int = 0

    @field:SerializedName("FullData")
    var fullData: Boolean = true

    @field:SerializedName("Rgn")
    var rgn: Rgn = Rgn()

    inner class Rgn {
        @field:SerializedName("NECorner")
        var northEast: AALocation? = null

        @field:SerializedName("SWCorner")
        var southWest: AALocation? = null
    }

    init {
        rgn.northEast = AALocation(neLatitude, neLongitude)
        rgn.southWest = AALocation(swLatitude, swLongitude)
    }
}
