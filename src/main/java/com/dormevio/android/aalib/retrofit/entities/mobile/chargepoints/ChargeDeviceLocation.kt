/*
 * Holds a device's coordinates, its Address and two descriptions, all filled by Gson; toString
 * picks the text shown for the place.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChargeDeviceLocation {
    @SerializedName("Address")
    @Expose
    var address: Address? = null

    @SerializedName("Latitude")
    @Expose
    var latitude = 0.0

    @SerializedName("LocationLongDescription")
    @Expose
    var locationLongDescription: String? = null

    @SerializedName("LocationShortDescription")
    @Expose
    var locationShortDescription: String? = null

    @SerializedName("Longitude")
    @Expose
    var longitude = 0.0

    /**
     * Returns the long description when it is non-empty, else the address's formatted line, which
     * then requires address to be set.
     */
    override fun toString(): String {
        return if (TextUtils.isEmpty(locationLongDescription)) address!!.toString()
            else locationLongDescription!!
    }
}
