/*
 * Wraps a JSON reply whose list of charge-type names sits under the key "d"; the list is null, not
 * empty, when the key is absent.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChargeTypes {
    @Expose
    @SerializedName("d")
    private List<String> chargeTypes;

    public final List<String> getChargeTypes() {
        return this.chargeTypes;
    }

    public final void setChargeTypes(List<String> chargeTypes) {
        this.chargeTypes = chargeTypes;
    }
}
