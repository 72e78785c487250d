/*
 * Activation reply mapped by Gson: the registration attempt record, a message string and a single
 * ConnectedDevice under the key asset, unlike the device list in AccountStatus.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class ActivateResponse {
    @SerializedName("registration")
    private Registration registration;
    @SerializedName("message")
    private String message;
    @SerializedName("asset")
    private ConnectedDevice asset;

    /**
     * Stores the three values as given, with no null checks; the argument order is not the order
     * the fields are declared in.
     */
    public ActivateResponse(Registration registration, String message, ConnectedDevice asset) {
        this.registration = registration;
        this.message = message;
        this.asset = asset;
    }

    public final ConnectedDevice getAsset() {
        return this.asset;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Registration getRegistration() {
        return this.registration;
    }

    public final void setAsset(ConnectedDevice asset) {
        this.asset = asset;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setRegistration(Registration registration) {
        this.registration = registration;
    }
}
