/*
 * Request body pairing an offer id with membership details; the init block builds the nested
 * RewardsMembershipRequest so Gson emits both OfferId and Membership.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName

class RewardsQRCodeForOfferRequest(
        @SerializedName("OfferId")
        var offerId: Int,    // The id of the offer
        membershipNo: String,
        customerGroup: String) {
    @SerializedName("Membership")
    var membershipRequest: RewardsMembershipRequest

    init {
        membershipRequest = RewardsMembershipRequest(membershipNo, customerGroup)
    }
}
