/*
 * Describes a place as free text, AALocation coordinates, and road details such as lane, slip
 * road, last junction passed and destination, read by Gson from same-named keys.
 */
package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.dormevio.android.aalib.retrofit.entities.AALocation
import com.google.gson.annotations.SerializedName

/**
 * Unset text fields stay null and both Boolean flags stay false, since every parameter has a
 * default for the no-argument constructor.
 */
class Location(
    @SerializedName("text") var text: String? = null,
    @SerializedName("area") var area: String? = null,
    @SerializedName("remarks") var remarks: String? = null,
    @SerializedName("coordinates") var coordinates: AALocation? = null,
    @SerializedName("remarksToAppend") var remarksToAppend: String? = null,
    @SerializedName("lane") var lane: String? = null,
    @SerializedName("slipRoad") var slipRoad: String? = null,
    @SerializedName("dot") var dot: String? = null,
    @SerializedName("lastJunctionPassed") var lastJunctionPassed: String? = null,
    @SerializedName("travellingTo") var travellingTo: String? = null,
    @SerializedName("isHardShoulder") var isHardShoulder: Boolean = false,
    @SerializedName("isActiveLane") var isActiveLane: Boolean = false
)
