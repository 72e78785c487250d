package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import w9.c_2;

import wp.p;

public final class MtaAddressData {
    @c_2("addresses")
    private List<MtaAddresses> addresses = p.k();

    /**
     * Returns p.k() instead of a null field, for example after setAddresses(null).
     */
    public final List<MtaAddresses> getAddresses() {
        List<MtaAddresses> result = this.addresses;
        if (result == null) {
            result = p.k();
        }

        return result;
    }

    public final void setAddresses(List<MtaAddresses> addresses) {
        this.addresses = addresses;
    }
}
