/*
 * One candidate address in an address-change reply, mapped by Gson: two lines, town, county and
 * post code, all as raw strings. Unlike AddressDetails, it has no method that joins the parts, so
 * callers format it themselves.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class MtaAddresses {
    @SerializedName("county")
    private String county;
    @SerializedName("line1")
    private String line1;
    @SerializedName("line2")
    private String line2;
    /**
     * The JSON key here is postCode with a capital C, while MtaNewAddress reads postcode; the two
     * are not interchangeable.
     */
    @SerializedName("postCode")
    private String postCode;
    @SerializedName("town")
    private String town;

    public final String getCounty() {
        return this.county;
    }

    public final String getLine1() {
        return this.line1;
    }

    public final String getLine2() {
        return this.line2;
    }

    public final String getPostCode() {
        return this.postCode;
    }

    public final String getTown() {
        return this.town;
    }

    public final void setCounty(String county) {
        this.county = county;
    }

    public final void setLine1(String line1) {
        this.line1 = line1;
    }

    public final void setLine2(String line2) {
        this.line2 = line2;
    }

    public final void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public final void setTown(String town) {
        this.town = town;
    }
}
