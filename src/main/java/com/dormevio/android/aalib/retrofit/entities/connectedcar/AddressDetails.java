/*
 * Postal address entry mapped by Gson, with three address lines, town, postal code, a type and a
 * not-known flag kept as strings. getFullAddress builds one display line from five of these
 * fields. The type and addressNotKnownFlag values are stored and returned but never used in that
 * line.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AddressDetails {
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("addressLine3")
    private String addressLine3;
    @SerializedName("addressNotKnownFlag")
    private String addressNotKnownFlag;
    @SerializedName("pyPostalCode")
    private String pyPostalCode;
    @SerializedName("town")
    private String town;
    @SerializedName("type")
    private String type;

    public final String getAddressLine1() {
        return this.addressLine1;
    }

    public final String getAddressLine2() {
        return this.addressLine2;
    }

    public final String getAddressLine3() {
        return this.addressLine3;
    }

    public final String getAddressNotKnownFlag() {
        return this.addressNotKnownFlag;
    }

    /**
     * Builds the address from, in this order, addressLine1, addressLine2, addressLine3, town and
     * pyPostalCode. Example: "1 High St", null, "  ", "Leeds", "LS1" gives "1 High St, Leeds,
     * LS1". If every part is null or blank, the result is the empty string.
     */
    public final String getFullAddress() {
        // listOf accepts null elements, so a missing part does not fail here and is dropped by the
        // filter below.
        Iterable addressParts = (Iterable) CollectionsKt.listOf(new String[]{this.addressLine1, this.addressLine2, this.addressLine3, this.town, this.pyPostalCode});
        Collection nonBlankParts = new ArrayList<>();
        Iterator iterator = addressParts.iterator();

        // Keep only the parts that are neither null nor blank
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String part = (String) element;
            // isBlank also catches strings of only whitespace, so "  " is dropped just like null
            // and empty.
            if (!(part == null || StringsKt.isBlank(part))) {
                nonBlankParts.add(element);
            }
        }

        // Joined with the default separator
        return CollectionsKt.joinToString(nonBlankParts, ", ", "", "", -1, "...", null);
    }

    public final String getPyPostalCode() {
        return this.pyPostalCode;
    }

    public final String getTown() {
        return this.town;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public final void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public final void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public final void setAddressNotKnownFlag(String addressNotKnownFlag) {
        this.addressNotKnownFlag = addressNotKnownFlag;
    }

    public final void setPyPostalCode(String pyPostalCode) {
        this.pyPostalCode = pyPostalCode;
    }

    public final void setTown(String town) {
        this.town = town;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
