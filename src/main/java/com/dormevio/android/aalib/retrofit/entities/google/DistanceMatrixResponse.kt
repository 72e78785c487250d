/*
 * A Gson model of the distance matrix JSON, mapped field by field through SerializedName; rows
 * follow the order of the requested origins.
 */
package com.dormevio.android.aalib.retrofit.entities.google

import com.dormevio.android.aalib.retrofit.entities.web.route.RouteValue
import com.google.gson.annotations.SerializedName

/**
 * Google's distance matrix: one row per origin, one element per destination.
 */
class DistanceMatrixResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("rows") var rows: List<Row>? = null
) {
    class Row(@SerializedName("elements") var elements: List<Element>? = null)

    /**
     * Elements follow the order of the destinations, and each has its own status, so one pair can
     * fail while the others succeed, leaving its distance and duration null.
     */
    class Element(
        @SerializedName("status") var status: String? = null,
        @SerializedName("distance") var distance: RouteValue? = null,
        @SerializedName("duration") var duration: RouteValue? = null
    )
}
