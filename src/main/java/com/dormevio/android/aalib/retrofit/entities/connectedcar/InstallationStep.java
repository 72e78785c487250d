package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import w9.c_2;

/**
 * One installation step. image and text may each be null.
 */
public final class InstallationStep {
    @c_2("image")
    private String image;
    @c_2("text")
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
