package com.dormevio.android.aalib.retrofit.entities.universal;

import w9.a_2;
import w9.c_2;

/**
 * Single token field, which stays null until set.
 */
public final class SubmitRegistrationResponse {
    @a_2
    @c_2(value = "token")
    private String token;

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
