package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import w9.c_2;

import wp.p;

public final class RenewalCustomerDetails {
    @c_2("customer")
    private RenewalCustomer customer;
    @c_2("policyList")
    private List<RenewalPolicy> policyList;

    public final RenewalCustomer getCustomer() {
        return this.customer;
    }

    /**
     * Returns p.k() instead of a null field. customer has no such fallback and may be null.
     */
    public final List<RenewalPolicy> getPolicyList() {
        List<RenewalPolicy> result = this.policyList;
        if (result == null) {
            result = p.k();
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
