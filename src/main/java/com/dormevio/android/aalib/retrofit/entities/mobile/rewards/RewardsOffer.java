/*
 * Describes one rewards offer as received in JSON: its order and ID, display texts and links, date
 * range, terms, redemption flags, benefit codes and which member tiers may view it. Gson fills the
 * fields by their annotated keys, and the getters return the values unchanged. Nothing here
 * enforces the dates, the uptake limit or the view flags, so callers must apply them. Absent
 * boolean keys read as false, ints as 0 and Strings as null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.google.gson.annotations.SerializedName;

public final class RewardsOffer {
    @SerializedName("DisplayOrder")
    private int displayOrder;
    @SerializedName("SpecialOffer")
    private boolean specialOffer;
    /**
     * The four View flags arrive as separate booleans. The field names drop the "View" prefix
     * while the accessors keep it, so trace one by its JSON key or accessor rather than its field
     * name.
     */
    @SerializedName("ViewMember2")
    private boolean member2;
    @SerializedName("ViewYellow")
    private boolean yellow;
    @SerializedName("ViewSilver")
    private boolean silver;
    @SerializedName("ViewGold")
    private boolean gold;
    /**
     * A String here, while RewardSite lists offer IDs as Integer values, so matching them needs a
     * conversion, for example comparing Integer 42 with "42".
     */
    @SerializedName("RewardOfferId")
    private String offerId;
    @SerializedName("OfferTitle")
    private String title;
    @SerializedName("OfferURL")
    private String offerUrl;
    @SerializedName("Telephone")
    private String phone;
    @SerializedName("MandatoryTermsConditionAcceptance")
    private boolean mandatoryTermsConditionAcceptance;
    /**
     * The percentage arrives as text, not a number, so any arithmetic needs parsing that copes
     * with null.
     */
    @SerializedName("OfferPercent")
    private String offerPercent;
    @SerializedName("RedeemViaCode")
    private boolean redeemViaCode;
    /**
     * The JSON key "JustShowCard" maps to showCard and getShowCard; a missing key reads as false.
     */
    @SerializedName("JustShowCard")
    private boolean showCard;
    /**
     * Start and end dates stay raw strings in whatever format the server sends; nothing here
     * parses or compares them.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("RewardsImageURL")
    private String rewardsImageURL;
    @SerializedName("Terms")
    private String terms;
    @SerializedName("URL")
    private String url;
    @SerializedName("CTA")
    private String cta;
    /**
     * Benefit type and theme are plain integer codes with no mapping in this class; a 0 can mean
     * the key was absent or that the server sent 0, and the two cannot be told apart.
     */
    @SerializedName("BenefitType")
    private int benefitType;
    @SerializedName("BenefitTheme")
    private int benefitTheme;
    /**
     * Stored only; nothing here counts uptakes against this limit.
     */
    @SerializedName("MaxUptakeCount")
    private int maxUptakeCount;

    public final int getBenefitTheme() {
        return this.benefitTheme;
    }

    public final int getBenefitType() {
        return this.benefitType;
    }

    public final String getCta() {
        return this.cta;
    }

    public final int getDisplayOrder() {
        return this.displayOrder;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final boolean getMandatoryTermsConditionAcceptance() {
        return this.mandatoryTermsConditionAcceptance;
    }

    public final int getMaxUptakeCount() {
        return this.maxUptakeCount;
    }

    public final String getOfferId() {
        return this.offerId;
    }

    public final String getOfferPercent() {
        return this.offerPercent;
    }

    public final String getOfferUrl() {
        return this.offerUrl;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final boolean getRedeemViaCode() {
        return this.redeemViaCode;
    }

    public final String getRewardsImageURL() {
        return this.rewardsImageURL;
    }

    public final boolean getShowCard() {
        return this.showCard;
    }

    public final boolean getSpecialOffer() {
        return this.specialOffer;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getTerms() {
        return this.terms;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean getViewGold() {
        return this.gold;
    }

    public final boolean getViewMember2() {
        return this.member2;
    }

    public final boolean getViewSilver() {
        return this.silver;
    }

    public final boolean getViewYellow() {
        return this.yellow;
    }

    public final void setBenefitTheme(int benefitTheme) {
        this.benefitTheme = benefitTheme;
    }

    public final void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public final void setCta(String cta) {
        this.cta = cta;
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setMandatoryTermsConditionAcceptance(boolean mandatoryTermsConditionAcceptance) {
        this.mandatoryTermsConditionAcceptance = mandatoryTermsConditionAcceptance;
    }

    public final void setMaxUptakeCount(int maxUptakeCount) {
        this.maxUptakeCount = maxUptakeCount;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setOfferPercent(String offerPercent) {
        this.offerPercent = offerPercent;
    }

    public final void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setRedeemViaCode(boolean redeemViaCode) {
        this.redeemViaCode = redeemViaCode;
    }

    public final void setRewardsImageURL(String rewardsImageURL) {
        this.rewardsImageURL = rewardsImageURL;
    }

    public final void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    public final void setSpecialOffer(boolean specialOffer) {
        this.specialOffer = specialOffer;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTerms(String terms) {
        this.terms = terms;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setViewGold(boolean gold) {
        this.gold = gold;
    }

    public final void setViewMember2(boolean member2) {
        this.member2 = member2;
    }

    public final void setViewSilver(boolean silver) {
        this.silver = silver;
    }

    public final void setViewYellow(boolean yellow) {
        this.yellow = yellow;
    }
}
