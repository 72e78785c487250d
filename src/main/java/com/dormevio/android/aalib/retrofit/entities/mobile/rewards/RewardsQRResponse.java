package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import w9.c_2;

/**
 * All three values are Strings that start null. Nothing here checks that code and image are set
 * together.
 */
public final class RewardsQRResponse {
    @c_2("Code")
    private String code;
    @c_2("Image")
    private String image;
    @c_2("DisplayType")
    private String displayType;

    public final String getCode() {
        return this.code;
    }

    public final String getDisplayType() {
        return this.displayType;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
