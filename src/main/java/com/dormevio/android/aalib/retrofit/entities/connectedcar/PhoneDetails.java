/*
 * Single phone entry mapped by Gson: the number plus mode and type strings, stored as received. It
 * uses the same mode and type keys as EmailDetails, and Customer holds these entries in its
 * phoneList.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class PhoneDetails {
    @SerializedName("mode")
    private String mode;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("type")
    private String type;

    public final String getMode() {
        return this.mode;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getType() {
        return this.type;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
