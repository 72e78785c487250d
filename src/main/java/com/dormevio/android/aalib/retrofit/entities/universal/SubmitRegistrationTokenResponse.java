/*
 * Holds three strings, tag, token and type, each read by Gson from the JSON key of the same name
 * and marked @Expose. Any absent key leaves its field null, and the getters and setters store and
 * return values without checks.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubmitRegistrationTokenResponse {
    @Expose
    @SerializedName(value = "tag")
    private String tag;

    @Expose
    @SerializedName(value = "token")
    private String token;

    @Expose
    @SerializedName(value = "type")
    private String type;

    public final String getTag() {
        return tag;
    }

    public final String getToken() {
        return token;
    }

    public final String getType() {
        return type;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
