package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import w9.c_2;

/**
 * batteryStatus may be null. milOn is a primitive, so it reads false until set.
 */
public final class BatteryHealth {
    @c_2("batteryStatus")
    private String batteryStatus;
    @c_2("milOn")
    private boolean milOn;

    public final String getBatteryStatus() {
        return this.batteryStatus;
    }

    public final boolean getMilOn() {
        return this.milOn;
    }

    public final void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public final void setMilOn(boolean milOn) {
        this.milOn = milOn;
    }
}
