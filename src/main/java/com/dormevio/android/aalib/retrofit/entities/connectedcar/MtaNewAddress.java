/*
 * New address for an address change, mapped by Gson: building name, house number or name, street,
 * town and postcode, all as plain strings. No field is checked or given a default, so values
 * missing from the JSON stay null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class MtaNewAddress {
    @SerializedName("buildingName")
    private String buildingName;
    @SerializedName("houseNumberOrName")
    private String houseNumberOrName;
    /**
     * The JSON key is all lowercase postcode, unlike the postCode key in MtaAddresses.
     */
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("streetName")
    private String streetName;
    @SerializedName("town")
    private String town;

    public final String getBuildingName() {
        return this.buildingName;
    }

    public final String getHouseNumberOrName() {
        return this.houseNumberOrName;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    public final String getStreetName() {
        return this.streetName;
    }

    public final String getTown() {
        return this.town;
    }

    public final void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public final void setHouseNumberOrName(String houseNumberOrName) {
        this.houseNumberOrName = houseNumberOrName;
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public final void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public final void setTown(String town) {
        this.town = town;
    }
}
