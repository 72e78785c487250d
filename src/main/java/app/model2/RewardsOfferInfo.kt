/*
 * Mutable model of a reward offer, converted field for field from an imported RewardsOffer plus
 * the offer's index in its list. Tier visibility flags, benefit codes, terms acceptance and
 * redemption mode are carried over unchanged. Only offerId gets a default during conversion.
 */
package app.model2

import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsOffer

class RewardsOfferInfo {
    // Basic Info
    var offerId: String = ""
    var sortIndex: Int = 0
    var title: String? = null
    var offerUrl: String? = null
    var showCard: Boolean = false
    var startDate: String? = null
    var endDate: String? = null
    var cta: String? = null
    var terms: String? = null
    var mandatoryTermsConditionAcceptance: Boolean = false
    var phone: String? = null
    var link: String? = null
    var isViewMember2: Boolean = false
    var isViewYellow: Boolean = false
    var isViewSilver: Boolean = false
    var isViewGold: Boolean = false
    var benefitType: Int = 0
    var benefitTheme: Int = 0
    var maxUptakeCount: Int = 0
    var displayOrder: Int = 0
    var rewardsImageUrl: String? = null
    var offerPercent: String? = null
    var isSpecialOffer: Boolean = false
    var isRedeemViaCode: Boolean = false


    /**
     * Leaves every field at its default: empty offerId, null strings, false flags and zero
     * numbers.
     */
    constructor() {

    }

    /**
     * Creates RewardsOfferInfo from RewardsOffer instance
     * @param offer from which info will be extracted
     * @param index the order index of the offer in its list
     */
    constructor(offer: RewardsOffer, index: Int) {
        // A null offerId becomes an empty string, so offerId is never null after conversion.
        offerId = offer.offerId ?: ""
        // sortIndex is the caller's list position, while displayOrder is copied from the offer, so
        // the two can differ.
        sortIndex = index
        title = offer.title
        offerUrl = offer.offerUrl
        showCard = offer.showCard
        startDate = offer.startDate
        endDate = offer.endDate
        cta = offer.cta
        terms = offer.terms
        mandatoryTermsConditionAcceptance = offer.mandatoryTermsConditionAcceptance
        phone = offer.phone
        // The source's url field is stored as link, which is kept separate from offerUrl.
        link = offer.url
        isViewMember2 = offer.viewMember2
        isViewYellow = offer.viewYellow
        isViewSilver = offer.viewSilver
        isViewGold = offer.viewGold
        benefitType = offer.benefitType
        benefitTheme = offer.benefitTheme
        maxUptakeCount = offer.maxUptakeCount
        displayOrder = offer.displayOrder
        rewardsImageUrl = offer.rewardsImageURL
        offerPercent = offer.offerPercent
        isSpecialOffer = offer.specialOffer
        isRedeemViaCode = offer.redeemViaCode
    }
}
