/*
 * Carries the reply to a personal-details update; Gson fills the one flag from
 * "SetPersonalDetailsResult", and it stays false if that key is absent.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile;

import com.google.gson.annotations.SerializedName;

public final class SetPersonalDetailsResponse {
    @SerializedName("SetPersonalDetailsResult")
    private boolean setPersonalDetailsResult;

    public final boolean getSetPersonalDetailsResult() {
        return setPersonalDetailsResult;
    }

    public final void setSetPersonalDetailsResult(boolean setPersonalDetailsResult) {
        this.setPersonalDetailsResult = setPersonalDetailsResult;
    }
}
