/*
 * Account status reply mapped by Gson: a status string, the registration attempt record and the
 * list of connected devices. Values come from the JSON keys in @SerializedName and go out through
 * plain getters and setters with no defaults, so a key missing from the reply leaves its field
 * null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AccountStatus {
    @SerializedName("assets")
    private List<ConnectedDevice> assets;
    @SerializedName("registration")
    private Registration registration;
    @SerializedName("status")
    private String status;

    public final List<ConnectedDevice> getAssets() {
        return this.assets;
    }

    public final Registration getRegistration() {
        return this.registration;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAssets(List<ConnectedDevice> assets) {
        this.assets = assets;
    }

    public final void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
