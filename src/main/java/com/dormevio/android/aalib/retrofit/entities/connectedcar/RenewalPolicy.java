package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import w9.c_2;

/**
 * One policy with its cover and dates. All dates are plain Strings with no parsing, so comparing
 * or ordering them needs parsing first. Every field, including policyCover, may be null.
 */
public final class RenewalPolicy {
    @c_2("lob")
    private String lob;
    @c_2("policyCover")
    private RenewalPolicyCover policyCover;
    @c_2("policyExpirationDate")
    private String policyExpirationDate;
    @c_2("policyInceptionDate")
    private String policyInceptionDate;
    @c_2("policyNumber")
    private String policyNumber;
    @c_2("policyStartDate")
    private String policyStartDate;
    @c_2("renewalDate")
    private String renewalDate;

    public final String getLob() {
        return this.lob;
    }

    /**
     * May be null, so check it before reading nextAction or paymentType.
     */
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
