/*
 * Wraps a JSON reply whose charge-device list sits under the key "d"; Gson fills the list, and it
 * stays null if that key is missing.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChargeDevices {
    @Expose
    @SerializedName("d")
    private List<ChargeDevice> chargeDevice;

    public final List<ChargeDevice> getChargeDevice() {
        return this.chargeDevice;
    }

    public final void setChargeDevice(List<ChargeDevice> chargeDevice) {
        this.chargeDevice = chargeDevice;
    }
}
