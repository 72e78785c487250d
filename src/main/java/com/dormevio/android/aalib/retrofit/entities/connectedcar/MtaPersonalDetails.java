package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import w9.c_2;

/**
 * Holds only the membership number, which is null until set.
 */
public final class MtaPersonalDetails {
    @c_2("membershipNumber")
    private String membershipNumber;

    public final String getMembershipNumber() {
        return this.membershipNumber;
    }

    public final void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }
}
