package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.dormevio.android.aalib.retrofit.entities.AALocation;

import w9.c_2;

/**
 * The id is a boxed Integer and may be null, unlike the int ids in RewardGroup and RewardNearBy.
 */
public final class RewardSite {
    @c_2("RewardSiteId")
    private Integer rewardSiteId;
    @c_2("SiteName")
    private String name;
    @c_2("Position")
    private AALocation position;
    @c_2("Address")
    private String address;
    @c_2("Postcode")
    private String postcode;
    @c_2("Telephone")
    private String telephone;
    @c_2("URL")
    private String url;
    @c_2("BookingURL")
    private String bookingURL;
    @c_2("MenuURL")
    private String menuURL;
    @c_2("PopupTitle")
    private String popupTitle;
    @c_2("PopupBody")
    private String popupBody;
    @c_2("OfferIds")
    private Integer[] offersIds;
    @c_2("Icon")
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

    /**
     * The accessor is named getName, although the annotation string on the field is SiteName.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * The array itself and any boxed entry in it may be null, so check each id before unboxing it.
     */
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

    /**
     * Unboxing the result into an int throws NullPointerException when no id was set.
     */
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

    /**
     * Stores the caller's array by reference, so later changes to it show through getOffersIds.
     */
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
