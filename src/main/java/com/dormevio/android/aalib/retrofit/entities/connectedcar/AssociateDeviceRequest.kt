/*
 * Gson request body that pairs a device serial number with a vehicle's vrn.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

import com.google.gson.annotations.SerializedName

class AssociateDeviceRequest(
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("vrn")
    val vrn: String
)
