/*
 * Adds vehicle lists, devices and membership fields to Cover. Its tier checks and customer group
 * decide how a policy is classed and sorted.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

import com.dormevio.android.aalib.retrofit.entities.mobile.Cover
import java.util.Locale
import com.google.gson.annotations.SerializedName

class PolicyCover : Cover() {
    /**
     * This getter and the two list getters after it turn a Gson-set null into an empty list.
     */
    @SerializedName("vehicles")
    var vehicleslist: List<String>? = listOf()
        get() = field ?: listOf()

    @SerializedName("brcVehicles")
    var brcVehiclesList: List<String>? = listOf()
        get() = field ?: listOf()

    @SerializedName("assets")
    var assetsList: List<ConnectedDevice>? = listOf()
        get() = field ?: listOf()

    @SerializedName("customerGroup")
    var customerGroup: String? = null

    @SerializedName("membershipType")
    var membershipType: String? = null

    @SerializedName("membershipTier")
    var membershipTier: String? = null

    /**
     * Tier values are upper-cased with Locale.UK before they are compared with these constants.
     */
    companion object {
        const val AA_CUSTOMER_GROUP = "PERS"
        const val STRATA_POLICY = "STRATA"
        const val MOTOR_POLICY = "MOTOR"
        const val ROADSIDE_POLICY = "ROAD"
        const val ROADSIDE_ADDONS = "ROADSIDE ADDON"
        const val MEMBERSHIP_TYPE_LAPSED = "LAPSED"
        const val MEMBERSHIP_TYPE_SILVER = "SILVER"
        const val MEMBERSHIP_TYPE_GOLD = "GOLD"
        const val MEMBERSHIP_TYPE_EXPIRED = "EXPIRED"
        const val MEMBERSHIP_TYPE_STANDARD = "STANDARD"
        const val MEMBERSHIP_TYPE_MEMBER2 = "MEMBER2"
        const val MEMBERSHIP_TYPE_SUSPENDED = "SUSPENDED"
        const val MEMBERSHIP_TYPE_CANCELLED = "CANCELLED"
    }

    /**
     * True when the cover has at least one device. This places the policy in the first bucket of
     * the sort.
     */
    val hasSyreRia: Boolean
        get() = assetsList?.isNotEmpty() == true

    /**
     * Here let is called without a safe call, so a null tier reaches the else branch and gives
     * false. For example, "silver" gives true and "bronze" gives false.
     */
    fun isValidMembershipType(): Boolean =
        membershipTier?.uppercase(Locale.UK).let {
            when (it) {
                MEMBERSHIP_TYPE_LAPSED,
                MEMBERSHIP_TYPE_CANCELLED,
                MEMBERSHIP_TYPE_EXPIRED,
                MEMBERSHIP_TYPE_SUSPENDED,
                MEMBERSHIP_TYPE_STANDARD,
                MEMBERSHIP_TYPE_SILVER,
                MEMBERSHIP_TYPE_GOLD,
                MEMBERSHIP_TYPE_MEMBER2 -> true
                else -> false
            }
        }
}
