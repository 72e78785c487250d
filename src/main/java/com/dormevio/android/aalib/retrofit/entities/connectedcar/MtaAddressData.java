/*
 * Wrapper for the list of candidate addresses under the key addresses in an address-change reply.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class MtaAddressData {
    @SerializedName("addresses")
    private List<MtaAddresses> addresses = CollectionsKt.emptyList();

    /**
     * Returns CollectionsKt.emptyList() instead of a null field, for example after setAddresses(null).
     */
    public final List<MtaAddresses> getAddresses() {
        List<MtaAddresses> result = this.addresses;
        if (result == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    public final void setAddresses(List<MtaAddresses> addresses) {
        this.addresses = addresses;
    }
}
