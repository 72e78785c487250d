/*
 * Flattens an imported RewardGroup into a mutable model. The no-argument constructor leaves every
 * field at its default, for code that fills the fields in itself.
 */
package app.model2

import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroup

class RewardGroupInfo {
    var rewardGroupId: Int = 0
    var groupName: String? = null
    var partner: String? = null
    var url: String? = null
    var telephone: String? = null
    var rewardsImageUrl: String? = null
    var displayOrder: Int = 0
    var visible: Boolean = false
    var brandLogo: String? = null
    var pinIconUrl: String? = null

    constructor()

    /**
     * Copies each group field one-to-one, but visible comes from the argument, not from the group.
     */
    constructor(rewardGroup: RewardGroup, visible: Boolean) {
        rewardGroupId = rewardGroup.rewardGroupId
        groupName = rewardGroup.groupName
        partner = rewardGroup.partner
        url = rewardGroup.url
        telephone = rewardGroup.telephone
        rewardsImageUrl = rewardGroup.rewardsImageURL
        displayOrder = rewardGroup.displayOrder
        this.visible = visible
        brandLogo = rewardGroup.brandLogo
        pinIconUrl = rewardGroup.pinIconUrl
    }
}
