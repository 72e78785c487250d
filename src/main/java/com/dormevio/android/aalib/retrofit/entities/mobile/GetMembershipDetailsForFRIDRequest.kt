package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class GetMembershipDetailsForFRIDRequest
(
        /**
         * The user's membership number
         */
        @SerializedName("MembershipNumber") private val membershipNo: String,

        /**
         * The customer group
         */
        @SerializedName("CustomerGroup") private val customerGroup: String,

        /**
         * The unique identifier of the device
         */
        @SerializedName("DeviceUniqueIdentifier") private val deviceUniqueIdentifier: String,

        /**
         * The key required for this API call
         */
@SerializedName("key") private val key: String,


        /**
         * The name of the application
         */
@SerializedName("ApplicationName") private val applicationName: String,

        /**
         * The frid stored on this device
         */
@SerializedName("FRID") private val frid: String)
