/*
 * Gson-mapped policy. Each policy carries an optional PolicyCover, which isExpired reads together
 * with the expiration date.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

import app.geocode.DateUtils
import com.dormevio.android.aalib.retrofit.entities.mobile.ContactInfo
import java.util.Locale
import com.google.gson.annotations.SerializedName

class Policy {

    @SerializedName("sourceOfBusiness")
    var sourceOfBusiness: String? = null

    @SerializedName("policyNumber")
    var policyNumber: String? = null

    @SerializedName("customerRole")
    var customerRole: String? = null

    @SerializedName("policyInceptionDate")
    var policyInceptionDate: String? = null

    @SerializedName("sourceSystem")
    var sourceSystem: String? = null

    /**
     * The getter upper-cases the value, so every reader gets lob in upper case.
     */
    @SerializedName("lob")
    var lob: String? = null
        get() = field?.uppercase(Locale.UK)

    @SerializedName("policyExpirationDate")
    var policyExpirationDate: String? = null

    /**
     * The getter never returns null; a null set by Gson reads back as an empty list.
     */
    @SerializedName("contactInfo")
    var contactInfo: List<ContactInfo>? = listOf()
        get() = field ?: listOf()

    @SerializedName("policyCover")
    var policyCover: PolicyCover? = null

    @SerializedName("policyStartDate")
    var policyStartDate: String? = null

    @SerializedName("purchaseDate")
    var purchaseDate: String? = null

    /**
     * A null tier gives false. The listed tiers count as expired whatever the date. For any other
     * tier, the method checks the date and also requires the tier to be a known type. For example,
     * "gold" with a negative day count gives true, while "platinum" always gives false.
     */
    fun isExpired(): Boolean {
        return policyCover?.membershipTier?.uppercase(Locale.UK)?.let {
            when (it) {
                PolicyCover.MEMBERSHIP_TYPE_EXPIRED,
                PolicyCover.MEMBERSHIP_TYPE_CANCELLED,
                PolicyCover.MEMBERSHIP_TYPE_SUSPENDED,
                PolicyCover.MEMBERSHIP_TYPE_LAPSED -> true
                else -> {
                    DateUtils.daysBetween(DateUtils.parseCompactDate(policyExpirationDate)) < 0 &&
                            policyCover?.isValidMembershipType() == true
                }
            }
        } ?: false
    }

}
