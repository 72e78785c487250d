package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class GetMembershipsForFRIDRequest
(
        /**
         * The frid stored on this device
         */
@SerializedName("FRID") private val frid: String,
        /**
         * The unique identifier of the device
         */
@SerializedName("DeviceUniqueIdentifier") private val deviceID: String,

        /**
         * The name of the application
         */
@SerializedName("ApplicationName") private val applicationName: String)
