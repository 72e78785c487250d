/*
 * Renewal reply body mapped by Gson: the customer's name details and the list of their renewal
 * policies.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class RenewalCustomerDetails {
    @SerializedName("customer")
    private RenewalCustomer customer;
    /**
     * No initial value and no constructor, so this field stays null when the key is missing; the
     * getter below hides that.
     */
    @SerializedName("policyList")
    private List<RenewalPolicy> policyList;

    public final RenewalCustomer getCustomer() {
        return this.customer;
    }

    /**
     * Returns CollectionsKt.emptyList() instead of a null field. customer has no such fallback and may be null.
     */
    public final List<RenewalPolicy> getPolicyList() {
        List<RenewalPolicy> result = this.policyList;
        if (result == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    public final void setCustomer(RenewalCustomer customer) {
        this.customer = customer;
    }

    public final void setPolicyList(List<RenewalPolicy> policyList) {
        this.policyList = policyList;
    }
}
