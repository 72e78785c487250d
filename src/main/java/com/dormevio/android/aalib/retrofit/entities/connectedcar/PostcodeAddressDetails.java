/*
 * Postcode lookup result mapped by Gson: the postcode and the address lines found for it. lines
 * starts as an empty list but can become null through setLines or the reply.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.Collection;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class PostcodeAddressDetails {
    @SerializedName("lines")
    private List<String> lines;
    @SerializedName("postcode")
    private String postcode;

    public PostcodeAddressDetails() {
        this.lines = CollectionsKt.emptyList();
    }

    public final List<String> getLines() {
        return this.lines;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    /**
     * Judges validity only by the lines, not the postcode string: null or [] gives false, and ["1
     * High St"] gives true.
     */
    public final boolean isPostcodeValid() {
        Collection<String> it = this.lines;
        return it != null && !it.isEmpty();
    }

    public final void setLines(List<String> lines) {
        this.lines = lines;
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
