/*
 * Request body describing a rectangular region by its north-east and south-west corners, plus
 * membership details; the init block builds the nested Region and membership objects from the six
 * constructor arguments.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class RewardsSitesForRegionRequest(neLatitude: Double, neLongitude: Double, swLatitude: Double, swLongitude: Double, membershipNo: String, customerGroup: String) {
    @SerializedName("Region")
    var region: Region

    @SerializedName("Membership")
    var membership: RewardsMembershipRequest

    /**
     * Corners start null and are filled by the outer init block right after Region() is created.
     */
    class Region {
        @SerializedName("NECorner")
        var nECorner: AALocation? = null
        @SerializedName("SWCorner")
        var sWCorner: AALocation? = null
    }

    init {
        region = Region()
        region.nECorner = AALocation(neLatitude, neLongitude)
        region.sWCorner = AALocation(swLatitude, swLongitude)
        membership = RewardsMembershipRequest(membershipNo, customerGroup)
    }
}
