package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName

/**
 * Membership details travel nested under Membership, not as top-level fields.
 */
class RewardsSitesForGroupRequest(
        @SerializedName("GroupId")
        var groupId: Int,     // Id of the group we would like to retrieve the sites
        membershipNo: String,
        customerGroup: String) {
    @SerializedName("Membership")
    var membershipRequest: RewardsMembershipRequest

    init {
        membershipRequest = RewardsMembershipRequest(membershipNo, customerGroup)
    }
}
