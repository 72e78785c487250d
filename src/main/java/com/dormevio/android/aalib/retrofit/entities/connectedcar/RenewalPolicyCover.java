/*
 * Cover details of a renewal policy, mapped by Gson: a next-action string and a payment-type
 * string, both stored as received and null when absent.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class RenewalPolicyCover {
    @SerializedName("nextAction")
    private String nextAction;
    @SerializedName("paymentType")
    private String paymentType;

    public final String getNextAction() {
        return this.nextAction;
    }

    public final String getPaymentType() {
        return this.paymentType;
    }

    public final void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public final void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
