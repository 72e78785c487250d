/*
 * Battery reading mapped by Gson: a status string and the milOn flag. milOn is a primitive
 * boolean, so a missing key leaves it false, while a missing batteryStatus stays null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class BatteryHealth {
    @SerializedName("batteryStatus")
    private String batteryStatus;
    @SerializedName("milOn")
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
