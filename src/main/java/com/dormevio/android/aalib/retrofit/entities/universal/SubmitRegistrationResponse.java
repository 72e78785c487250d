/*
 * Holds a single token string, read by Gson from the "token" key and marked @Expose; it is null
 * when the key is absent.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubmitRegistrationResponse {
    @Expose
    @SerializedName(value = "token")
    private String token;

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
