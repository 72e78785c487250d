/*
 * Is a list of traffic incidents, copied from the given list at construction, with an added
 * lastUpdate string; each override only forwards to ArrayList.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * A list of traffic incidents together with the time of the last update.
 */
class TrafficData(incidentsList: List<TrafficIncident>,
                  lastUpdate: String) : ArrayList<TrafficIncident>(incidentsList) {

    @SerializedName("lastUpdate")
    var lastUpdate: String = lastUpdate

    /**
     * These overrides add no behaviour; e.g. removeAt(0) on a two-incident list returns the first
     * incident and leaves size at 1.
     */
    override fun contains(element: TrafficIncident): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: TrafficIncident): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: TrafficIncident): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): TrafficIncident {
        return super.removeAt(index)
    }

    override fun remove(element: TrafficIncident): Boolean {
        return super.remove(element)
    }
}
