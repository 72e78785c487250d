package com.dormevio.android.aalib.retrofit.entities.universal;

import w9.a_2;
import w9.c_2;

/**
 * Both fields start null, and the setters store any value, including null, without checks.
 */
public final class AuthenticateStepTwoResponse {
    @a_2
    @c_2(value = "successUrl")
    private String successUrl;

    @a_2
    @c_2(value = "tokenId")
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
