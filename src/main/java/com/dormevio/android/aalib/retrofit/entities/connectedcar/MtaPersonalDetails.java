/*
 * Holds only a membership number string, read from or written to the key membershipNumber.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class MtaPersonalDetails {
    @SerializedName("membershipNumber")
    private String membershipNumber;

    public final String getMembershipNumber() {
        return this.membershipNumber;
    }

    public final void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }
}
