/*
 * Holds one traffic incident as Gson reads it from the mobile API, with coordinates stored as
 * integer millionths of a degree and byte codes for type, direction, severity and change. Gson
 * writes the annotated backing fields by reflection, so the range checks in the type and severity
 * setters run only when Kotlin code assigns those properties. Equality and hashing both rest on
 * the serialized hashCode field alone.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class TrafficIncident {

    @field:SerializedName("type")
    var type: Byte = TYPE_INCIDENT
        set(value) {
            // Values outside 0 until NUM_TYPES fall back to TYPE_INCIDENT, e.g. assigning 7 or -1
            // stores 0, while 4 (TYPE_LANE_CLOSED) is kept.
            field = if (value >= TYPE_INCIDENT && value < NUM_TYPES) value else TYPE_INCIDENT
        }

    @field:SerializedName("hashCode")
    var hashCode: Int = 0

    @field:SerializedName("delayInSeconds")
    var delayInSeconds: Int = 0

    @field:SerializedName("latitudeE6")
    var latitudeE6: Int = 0

    @field:SerializedName("longitudeE6")
    var longitudeE6: Int = 0

    @field:SerializedName("startDate")
    var startDate: Long = 0

    @field:SerializedName("endDate")
    var endDate: Long = 0

    @field:SerializedName("direction")
    var direction: Byte = 0

    @field:SerializedName("severity")
    var severity: Byte = 0
        set(value) {
            // Same clamp for severity: anything outside 0 until NUM_SEVERITY_TYPES becomes
            // SEVERITY_MINIMAL.
            field = if (value >= SEVERITY_MINIMAL && value < NUM_SEVERITY_TYPES) value else SEVERITY_MINIMAL
        }

    @field:SerializedName("change")
    var change: Byte = 0

    @field:SerializedName("version")
    var version: Int = 0

    @field:SerializedName("road")
    var road: String = ""

    @field:SerializedName("inrixId")
    var inrixId: String? = null

    @field:SerializedName("description")
    var description: String = ""

    /**
     * Scales the stored integer back to degrees, e.g. 51507000 gives 51.507.
     */
    val latitude: Double
        get() = latitudeE6 / 1e6

    val longitude: Double
        get() = longitudeE6 / 1e6

    /**
     * A point at exactly 0,0 counts as no location, since both fields default to 0.
     */
    fun hasLocation(): Boolean = latitudeE6 != 0 || longitudeE6 != 0

    // Incidents are compared by their supplied hash code.
    override fun equals(other: Any?): Boolean = hashCode == other?.hashCode() ?: 0

    /**
     * Returns the server-supplied value, so incidents with the same hashCode share a bucket and
     * match each other in sets and maps.
     */
    override fun hashCode(): Int = hashCode

    companion object {
        const val TYPE_INCIDENT: Byte = 0
        const val TYPE_ROADWORKS: Byte = 1
        const val TYPE_CONGESTION: Byte = 2
        const val TYPE_ROAD_BLOCKED: Byte = 3
        const val TYPE_LANE_CLOSED: Byte = 4

        const val SEVERITY_MINIMAL: Byte = 0
        const val SEVERITY_LOW: Byte = 1
        const val SEVERITY_MODERATE: Byte = 2
        const val SEVERITY_HIGH: Byte = 3
        const val SEVERITY_SEVERE: Byte = 4

        const val CHANGE_STABLE: Byte = 0
        const val CHANGE_RAPIDLY_WORSENING: Byte = 1
        const val CHANGE_WORSENING: Byte = 2
        const val CHANGE_IMPROVING: Byte = 3
        const val CHANGE_RAPIDLY_IMPROVING: Byte = 4

        const val NUM_TYPES = 5
        const val NUM_SEVERITY_TYPES = 5

        const val DIRECTION_UNKNOWN: Byte = 0
        const val DIRECTION_NORTHBOUND: Byte = 1
        const val DIRECTION_EASTBOUND: Byte = 2
        const val DIRECTION_SOUTHBOUND: Byte = 3
        const val DIRECTION_WESTBOUND: Byte = 4
        const val DIRECTION_BOTH_DIRECTIONS: Byte = 5
        const val DIRECTION_CLOCKWISE: Byte = 6
        const val DIRECTION_ANTICLOCKWISE: Byte = 7
    }
}
