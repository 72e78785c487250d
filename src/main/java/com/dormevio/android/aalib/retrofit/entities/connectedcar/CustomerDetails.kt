/*
 * Wraps a customer's policy list and orders it for display. The sort helper puts each policy into
 * exactly one bucket: owner, connected car, expired, personal-group or the rest. It then joins the
 * buckets in a fixed order. The two public sort methods differ only in which policies they pass to
 * that helper.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

import java.util.Locale
import com.google.gson.annotations.SerializedName

class CustomerDetails {

    /**
     * The getter turns a null set by Gson into an empty list, so callers never see null.
     */
    @SerializedName("policyList")
    var policyList: List<Policy>? = listOf()
        get() = field ?: listOf()

    @SerializedName("customer")
    var customer: Customer? = null

    var error: String? = null

    /**
     * Keeps road policies plus motor policies from the strata source system. For example, lob
     * "road" passes, and so does sourceSystem "strata" with lob "motor".
     */
    val selectedAbleAccounts: List<Policy>
        get() = (policyList ?: listOf()).filter { policy ->
            policy.lob?.uppercase(Locale.UK) == PolicyCover.ROADSIDE_POLICY ||
                    (policy.sourceSystem?.uppercase(Locale.UK) == PolicyCover.STRATA_POLICY &&
                            policy.lob?.uppercase(Locale.UK) == PolicyCover.MOTOR_POLICY)
        }

    fun sortedAllAccounts(owner: String?): List<Policy> =
        sort(owner, policyList ?: listOf())


    /**
     * The lob getter already upper-cases its value, so this match ignores case. Unlike
     * selectedAbleAccounts, it leaves out strata motor policies.
     */
    fun sortedSelectableAccounts(owner: String?) =
        sort(owner, (policyList ?: listOf()).filter { policy ->
            policy.lob == PolicyCover.ROADSIDE_POLICY
        })

    /**
     * Returns a new list, which is empty when the input is empty. For example, with A as the
     * owner's policy, B expired and C carrying devices, the result is [A, C, B].
     */
    private fun sort(owner: String?, listOf: List<Policy>): MutableList<Policy> {
        val res: MutableList<Policy> = mutableListOf()
        if (listOf.isNotEmpty()) {
            val aaPolicyList: MutableList<Policy> = mutableListOf()
            val expiredPolicyList: MutableList<Policy> = mutableListOf()
            val commercialPolicyList: MutableList<Policy> = mutableListOf()
            val connectedCarPolicyList: MutableList<Policy> = mutableListOf()
            var ownerPolicy: Policy? = null

            listOf.forEach {
                when {
                    // The owner check runs first, so the owner's policy is pulled out even if it
                    // also has devices or has expired. If several policies match, the last one
                    // wins.
                    it.policyNumber != null && it.policyNumber == owner -> ownerPolicy = it
                    it.policyCover?.hasSyreRia == true -> connectedCarPolicyList.add(it)
                    it.isExpired() -> expiredPolicyList.add(it)
                    it.policyCover?.customerGroup == PolicyCover.AA_CUSTOMER_GROUP ->
                        aaPolicyList.add(it)
                    else -> commercialPolicyList.add(it)
                }
            }

            // Start dates are compared as strings, newest first. A null date sorts last.
            if (aaPolicyList.size > 1) {
                aaPolicyList.sortByDescending { policy -> policy.policyStartDate }
            }

            res.addAll(connectedCarPolicyList)
            res.addAll(aaPolicyList)
            res.addAll(expiredPolicyList)
            res.addAll(commercialPolicyList)
            // Inserting at index 0 keeps the owner's policy ahead of every bucket.
            ownerPolicy?.let { res.add(0, it) }
        }
        return res
    }

}
