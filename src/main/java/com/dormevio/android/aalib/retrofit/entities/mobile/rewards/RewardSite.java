/*
 * Holds one reward site read from JSON: its ID, name, position, address and contact links, popup
 * texts, the IDs of offers and an Icon. Gson fills it, and callers read it through the getters
 * with no further logic. Offer IDs are Integer values here, while RewardsOffer stores its offerId
 * as a String, so any matching between them needs a conversion.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.dormevio.android.aalib.retrofit.entities.AALocation;

import com.google.gson.annotations.SerializedName;

public final class RewardSite {
    /**
     * Boxed Integer rather than int, so a reply without "RewardSiteId" leaves it null instead of
     * 0, and callers that unbox it must check for null first.
     */
    @SerializedName("RewardSiteId")
    private Integer rewardSiteId;
    /**
     * The JSON key "SiteName" maps to a field named name; Gson matches on the annotated string, so
     * keep the annotation when renaming the field.
     */
    @SerializedName("SiteName")
    private String name;
    @SerializedName("Position")
    private AALocation position;
    @SerializedName("Address")
    private String address;
    @SerializedName("Postcode")
    private String postcode;
    @SerializedName("Telephone")
    private String telephone;
    @SerializedName("URL")
    private String url;
    @SerializedName("BookingURL")
    private String bookingURL;
    @SerializedName("MenuURL")
    private String menuURL;
    @SerializedName("PopupTitle")
    private String popupTitle;
    @SerializedName("PopupBody")
    private String popupBody;
    /**
     * The boxed element type lets JSON nulls in the list arrive as null entries, and the array
     * itself is null when the key is missing.
     */
    @SerializedName("OfferIds")
    private Integer[] offersIds;
    @SerializedName("Icon")
    private Icon icon;

    public final String getAddress() {
        return this.address;
    }

    public final String getBookingURL() {
        return this.bookingURL;
    }

    public final Icon getIcon() {
        return this.icon;
    }

    public final String getMenuURL() {
        return this.menuURL;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer[] getOffersIds() {
        return this.offersIds;
    }

    public final String getPopupBody() {
        return this.popupBody;
    }

    public final String getPopupTitle() {
        return this.popupTitle;
    }

    public final AALocation getPosition() {
        return this.position;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    public final Integer getRewardSiteId() {
        return this.rewardSiteId;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBookingURL(String bookingURL) {
        this.bookingURL = bookingURL;
    }

    public final void setIcon(Icon icon) {
        this.icon = icon;
    }

    public final void setMenuURL(String menuURL) {
        this.menuURL = menuURL;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOffersIds(Integer[] offersIds) {
        this.offersIds = offersIds;
    }

    public final void setPopupBody(String popupBody) {
        this.popupBody = popupBody;
    }

    public final void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public final void setPosition(AALocation position) {
        this.position = position;
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public final void setRewardSiteId(Integer rewardSiteId) {
        this.rewardSiteId = rewardSiteId;
    }

    public final void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
