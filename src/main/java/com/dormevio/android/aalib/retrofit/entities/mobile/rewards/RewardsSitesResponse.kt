/*
 * Gson target for one group's sites; Sites defaults to an empty list when the key is absent.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName

class RewardsSitesResponse {
    @SerializedName("GroupId")
    var groupId = 0

    @SerializedName("Sites")
    var sites = emptyList<RewardSite?>()
}
