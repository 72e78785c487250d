package app.model2

import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite

/**
 * Adds no fields. Each constructor only delegates to the matching RewardSiteInfo constructor.
 */
class RewardSiteCopy: RewardSiteInfo {
    // create reward site copy from a rewardsite info
    constructor(): super()

    constructor(rewardSiteInfo: RewardSiteInfo): super(rewardSiteInfo)

    constructor(rsite: RewardSite, sortIndex: Int): super(rsite, sortIndex)

}
