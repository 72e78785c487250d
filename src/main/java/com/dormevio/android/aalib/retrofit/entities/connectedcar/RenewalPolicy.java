/*
 * One policy in a renewal reply, mapped by Gson: a lob code, a policy number, a cover object and
 * four date values. The dates are kept as raw strings with no parsing, so their format and order
 * depend only on the reply. Fields have no defaults, so a missing key gives null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class RenewalPolicy {
    @SerializedName("lob")
    private String lob;
    /**
     * Nested object with the next action and payment type; null when the reply has no policyCover
     * key.
     */
    @SerializedName("policyCover")
    private RenewalPolicyCover policyCover;
    /**
     * Expiration, inception, start and renewal dates are stored exactly as received; comparing or
     * sorting them needs parsing first.
     */
    @SerializedName("policyExpirationDate")
    private String policyExpirationDate;
    @SerializedName("policyInceptionDate")
    private String policyInceptionDate;
    @SerializedName("policyNumber")
    private String policyNumber;
    @SerializedName("policyStartDate")
    private String policyStartDate;
    @SerializedName("renewalDate")
    private String renewalDate;

    public final String getLob() {
        return this.lob;
    }

    public final RenewalPolicyCover getPolicyCover() {
        return this.policyCover;
    }

    public final String getPolicyExpirationDate() {
        return this.policyExpirationDate;
    }

    public final String getPolicyInceptionDate() {
        return this.policyInceptionDate;
    }

    public final String getPolicyNumber() {
        return this.policyNumber;
    }

    public final String getPolicyStartDate() {
        return this.policyStartDate;
    }

    public final String getRenewalDate() {
        return this.renewalDate;
    }

    public final void setLob(String lob) {
        this.lob = lob;
    }

    public final void setPolicyCover(RenewalPolicyCover policyCover) {
        this.policyCover = policyCover;
    }

    public final void setPolicyExpirationDate(String policyExpirationDate) {
        this.policyExpirationDate = policyExpirationDate;
    }

    public final void setPolicyInceptionDate(String policyInceptionDate) {
        this.policyInceptionDate = policyInceptionDate;
    }

    public final void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public final void setPolicyStartDate(String policyStartDate) {
        this.policyStartDate = policyStartDate;
    }

    public final void setRenewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }
}
