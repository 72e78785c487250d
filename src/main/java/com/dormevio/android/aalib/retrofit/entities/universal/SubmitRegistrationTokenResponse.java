package com.dormevio.android.aalib.retrofit.entities.universal;

import w9.a_2;
import w9.c_2;

/**
 * All three fields start null. The setters store any value, null included, with no checks.
 */
public final class SubmitRegistrationTokenResponse {
    @a_2
    @c_2(value = "tag")
    private String tag;

    @a_2
    @c_2(value = "token")
    private String token;

    @a_2
    @c_2(value = "type")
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
