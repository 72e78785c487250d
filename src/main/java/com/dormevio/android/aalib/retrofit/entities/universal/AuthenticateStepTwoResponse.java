/*
 * Holds two strings, successUrl and tokenId, read by Gson from the keys "successUrl" and
 * "tokenId". Both carry @Expose, stay null when their key is absent, and have plain getters and
 * setters.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthenticateStepTwoResponse {
    @Expose
    @SerializedName(value = "successUrl")
    private String successUrl;

    @Expose
    @SerializedName(value = "tokenId")
    private String tokenId;

    public final String getSuccessUrl() {
        return successUrl;
    }

    public final String getTokenId() {
        return tokenId;
    }

    public final void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public final void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
