/*
 * Membership block nested in several request bodies and serialized by Gson, with Channel fixed at
 * "1".
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName

class RewardsMembershipRequest(
        @SerializedName("MembershipNo")
        var membershipNo: String,
        @SerializedName("CustomerGroup")
        var customerGroup: String

) {

    @SerializedName("Channel")
    val channel = "1"
}
