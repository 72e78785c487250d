package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

class RewardsGroupsRequest(
        @SerializedName("Groups")
        var ids: IntArray,          // Ids of the group we are checking for sites of
        lastCheck: Long,     // sent as "yyyy-MM-dd HH:mm:ss.SSS", or empty when 0
        membershipNo: String,
        customerGroup: String) {

    /**
     * A lastCheck of 0 sends an empty Time; otherwise the epoch millis are formatted in the
     * device's default time zone.
     */
    @SerializedName("Time")
    var time: String = if (lastCheck == 0L) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK).format(lastCheck)
    @SerializedName("Membership")
    var membership: RewardsMembershipRequest

    init {
        membership = RewardsMembershipRequest(membershipNo, customerGroup)
    }
}
