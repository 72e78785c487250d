package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class GrabMembershipDetailsRequest
/**
 * @param membershipNo           Members number
 * @param customerGroup          Customer group
 * @param deviceUniqueIdentifier Unique identifier of the device
 * @param key                    The key required for this API call
 * @param applicationName        The name of the application
 */
(
        @field:SerializedName("MembershipNo")
        private val membershipNo: String,

        @field:SerializedName("CustomerGroup")
        private val customerGroup: String,

        @field:SerializedName("DeviceUniqueIdentifier")
        private val deviceUniqueIdentifier: String,

@field:SerializedName("Key") private val key: String,

@field:SerializedName("ApplicationName") private val applicationName: String)
