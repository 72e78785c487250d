package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * The member's personal details as stored on the device.
 * @param hardOfHearingSms Whether the member is contacted by text message rather than a call
 */
class SetPersonalDetailsRequest(
        @field:SerializedName("MembershipNo") private val membershipNo: String?,
        @field:SerializedName("Title") private val title: String?,
        @field:SerializedName("FirstName") private val firstName: String?,
        @field:SerializedName("LastName") private val lastName: String?,
        @field:SerializedName("Email") private val email: String?,
        @field:SerializedName("Phone") private val phone: String?,
        @field:SerializedName("HardOfHearingSms") private val hardOfHearingSms: Boolean)
