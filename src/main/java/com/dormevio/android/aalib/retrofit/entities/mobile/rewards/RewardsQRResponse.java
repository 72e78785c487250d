/*
 * Carries a rewards code reply: Gson fills a code, an image string and a display type, each null
 * if its key is absent. Nothing here decodes the image or checks the display type, so callers
 * choose how to present the code from these raw strings.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.google.gson.annotations.SerializedName;

public final class RewardsQRResponse {
    @SerializedName("Code")
    private String code;
    @SerializedName("Image")
    private String image;
    @SerializedName("DisplayType")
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
