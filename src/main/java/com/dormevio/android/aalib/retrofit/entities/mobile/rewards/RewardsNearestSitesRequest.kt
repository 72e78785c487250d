/*
 * Request body pairing a point with membership details: the init block wraps the coordinates in an
 * AALocation and the membership details in a RewardsMembershipRequest, which Gson emits as
 * Location and Membership.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class RewardsNearestSitesRequest(latitude: Double, longitude: Double, membershipNo: String, customerGroup: String) {
    @SerializedName("Location")
    var location: AALocation
    @SerializedName("Membership")
    var membershipRequest: RewardsMembershipRequest

    init {
        location = AALocation(latitude, longitude)
        membershipRequest = RewardsMembershipRequest(membershipNo, customerGroup)
    }
}
