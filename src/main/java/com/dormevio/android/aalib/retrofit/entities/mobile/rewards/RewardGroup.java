/*
 * Holds one rewards group as Gson reads it from JSON: display order, ID, names, image and contact
 * links, and the array of RewardsOffer entries in the group. RewardGroupResponse carries these in
 * an array, and this class only stores what Gson assigns. Missing keys leave the ints at 0 and the
 * references null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.google.gson.annotations.SerializedName;

public final class RewardGroup {
    /**
     * Only stored, not applied here; any ordering by it happens in callers, and an absent key
     * reads as 0.
     */
    @SerializedName("DisplayOrder")
    private int displayOrder;
    @SerializedName("RewardGroupId")
    private int rewardGroupId;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("BrandLogo")
    private String brandLogo;
    @SerializedName("PinIconUrl")
    private String pinIconUrl;
    @SerializedName("Partner")
    private String partner;
    @SerializedName("RewardsImageURL")
    private String rewardsImageURL;
    @SerializedName("Telephone")
    private String telephone;
    @SerializedName("URL")
    private String url;
    /**
     * Null rather than an empty array when the reply omits "Offers", so callers must check for
     * null before looping over it. getOffers returns this same array, so changes to its elements
     * are seen by every holder.
     */
    @SerializedName("Offers")
    private RewardsOffer[] offers;

    public final String getBrandLogo() {
        return this.brandLogo;
    }

    public final int getDisplayOrder() {
        return this.displayOrder;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final RewardsOffer[] getOffers() {
        return this.offers;
    }

    public final String getPartner() {
        return this.partner;
    }

    public final String getPinIconUrl() {
        return this.pinIconUrl;
    }

    public final int getRewardGroupId() {
        return this.rewardGroupId;
    }

    public final String getRewardsImageURL() {
        return this.rewardsImageURL;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final void setOffers(RewardsOffer[] offers) {
        this.offers = offers;
    }

    public final void setPartner(String partner) {
        this.partner = partner;
    }

    public final void setPinIconUrl(String pinIconUrl) {
        this.pinIconUrl = pinIconUrl;
    }

    public final void setRewardGroupId(int rewardGroupId) {
        this.rewardGroupId = rewardGroupId;
    }

    public final void setRewardsImageURL(String rewardsImageURL) {
        this.rewardsImageURL = rewardsImageURL;
    }

    public final void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
