/*
 * Holds a token endpoint reply whose snake_case keys, such as "access_token" and "expires_in", are
 * mapped by Gson to camel-case fields. Every field carries @Expose, so it is still read when Gson
 * is set to skip fields lacking that annotation, and every field has a plain getter and setter.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AccessTokenResponse {
    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;

    /**
     * Boxed Integer, so an absent "expires_in" leaves null rather than 0. Under OAuth 2.0 it is a
     * lifetime in seconds, and nothing here turns it into an expiry time.
     */
    @Expose
    @SerializedName(value = "expires_in")
    private Integer expiresIn;

    @Expose
    @SerializedName(value = "id_token")
    private String idToken;

    @Expose
    @SerializedName(value = "nonce")
    private String nonce;

    /**
     * Stored as given; nothing here compares it with accessToken or clears it.
     */
    @Expose
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName(value = "scope")
    private String scope;

    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;

    public final String getAccessToken() {
        return accessToken;
    }

    public final Integer getExpiresIn() {
        return expiresIn;
    }

    public final String getIdToken() {
        return idToken;
    }

    public final String getNonce() {
        return nonce;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final String getScope() {
        return scope;
    }

    public final String getTokenType() {
        return tokenType;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public final void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
