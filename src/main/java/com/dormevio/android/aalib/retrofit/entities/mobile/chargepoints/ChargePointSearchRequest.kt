/*
 * Builds the JSON body for a search over a rectangular map region given by two corners.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class ChargePointSearchRequest(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double) {
    @SerializedName("Region")
    var region: Region

    /**
     * The start point becomes NECorner and the end point SWCorner, so callers pass the north-east
     * corner first, e.g. (51.6, 0.1) then (51.4, -0.2).
     */
    init {
        region = Region()
        region.nECorner = AALocation(startLatitude, startLongitude)
        region.sWCorner = AALocation(endLatitude, endLongitude)
    }

    class Region() {
        @SerializedName("NECorner")
        var nECorner: AALocation? = null

        @SerializedName("SWCorner")
        var sWCorner: AALocation? = null
    }
}
