/*
 * Single email entry mapped by Gson: the address plus mode and type strings, all stored as
 * received with no checks. It shares the mode and type keys with PhoneDetails, and Customer holds
 * these entries in its emailList.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class EmailDetails {
    @SerializedName("email")
    private String email;
    @SerializedName("mode")
    private String mode;
    @SerializedName("type")
    private String type;

    public final String getEmail() {
        return this.email;
    }

    public final String getMode() {
        return this.mode;
    }

    public final String getType() {
        return this.type;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
