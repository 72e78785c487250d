/*
 * One entry of ValidMembershipResponse, pairing a membership number with its status text.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class ValidateMemberships(
    @field:SerializedName("MembershipNumber")
    val membershipNo: String,
    @field:SerializedName("MemberStatus")
    val memberStatus: String
)
