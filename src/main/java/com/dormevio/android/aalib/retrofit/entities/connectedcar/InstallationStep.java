/*
 * One step in a device's installation guide, mapped by Gson: an image reference and a text. The
 * steps keep the order of the JSON array in Device.installationSteps.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class InstallationStep {
    @SerializedName("image")
    private String image;
    @SerializedName("text")
    private String text;

    public final String getImage() {
        return this.image;
    }

    public final String getText() {
        return this.text;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
