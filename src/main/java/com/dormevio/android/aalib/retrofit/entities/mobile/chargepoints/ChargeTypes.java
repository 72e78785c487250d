package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints;

import java.util.List;

import w9.a_2;
import w9.c_2;

/**
 * The list is returned as stored, not copied, and may be null.
 */
public final class ChargeTypes {
    @a_2
    @c_2("d")
    private List<String> chargeTypes;

    public final List<String> getChargeTypes() {
        return this.chargeTypes;
    }

    public final void setChargeTypes(List<String> chargeTypes) {
        this.chargeTypes = chargeTypes;
    }
}
