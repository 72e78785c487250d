/*
 * Gson-mapped device record. Every field is nullable or defaulted, so a missing JSON key leaves
 * null or false instead of failing.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

import com.google.gson.annotations.SerializedName

class ConnectedDevice {

    @SerializedName("deviceId")
    var deviceId: String? = null

    @SerializedName("vrn")
    var vrn: String? = null

    @SerializedName("vehicleId")
    var vehicleId: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("owner")
    var owner: Boolean = false

    /**
     * Known status values. The status field stays a plain String, so any other value is kept as
     * received.
     */
    companion object {
        const val STATUS_ACTIVE = "ACTIVE"
        const val STATUS_READY = "READY"
        const val STATUS_BLOCKED = "BLOCKED"
    }
}
