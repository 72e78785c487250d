package com.dormevio.android.aalib.retrofit.entities.universal;

import w9.a_2;
import w9.c_2;

/**
 * Every field is an object type, so each getter returns null if the value was never set. No field
 * is checked.
 */
public final class AccessTokenResponse {
    @a_2
    @c_2(value = "access_token")
    private String accessToken;

    /**
     * Boxed Integer, so it may be null. Unboxing a null to int throws NullPointerException, so
     * check it before doing arithmetic with it.
     */
    @a_2
    @c_2(value = "expires_in")
    private Integer expiresIn;

    @a_2
    @c_2(value = "id_token")
    private String idToken;

    @a_2
    @c_2(value = "nonce")
    private String nonce;

    @a_2
    @c_2(value = "refresh_token")
    private String refreshToken;

    @a_2
    @c_2(value = "scope")
    private String scope;

    @a_2
    @c_2(value = "token_type")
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
