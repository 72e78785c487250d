package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints;

import java.util.List;

import w9.a_2;
import w9.c_2;

/**
 * Wraps the device list in a single field. The getter returns the stored list itself, which may be
 * null.
 */
public final class ChargeDevices {
    @a_2
    @c_2("d")
    private List<ChargeDevice> chargeDevice;

    public final List<ChargeDevice> getChargeDevice() {
        return this.chargeDevice;
    }

    public final void setChargeDevice(List<ChargeDevice> chargeDevice) {
        this.chargeDevice = chargeDevice;
    }
}
