package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import w9.c_2;

/**
 * A phone entry. mode, phoneNumber and type may each be null. phoneNumber is kept as an unparsed
 * String.
 */
public final class PhoneDetails {
    @c_2("mode")
    private String mode;
    @c_2("phoneNumber")
    private String phoneNumber;
    @c_2("type")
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
