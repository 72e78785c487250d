/*
 * Request body for validating a membership by postcode and number; its private fields are reached
 * only through Gson's field reflection, and the key is sent exactly as passed in.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class ValidateMembershipDetailsRequest(
    @field:SerializedName("Postcode")
    private val postCode: String,
    @field:SerializedName("MembershipNo")
    private val membershipNo: String,
    @field:SerializedName("DeviceUniqueIdentifier")
    private val deviceUniqueIdentifier: String,
    @field:SerializedName("Key")
    private val key: String,
    @field:SerializedName("ApplicationName")
    private val applicationName: String
)
