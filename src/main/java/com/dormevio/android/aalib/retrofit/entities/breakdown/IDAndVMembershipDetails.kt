/*
 * Membership number and customer group code, both nullable, serialised by Gson under the same key
 * names.
 */
package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.google.gson.annotations.SerializedName

data class IDAndVMembershipDetails(
    @SerializedName("membershipNo") var membershipNo: String? = null,
    @SerializedName("customerGroupCode") var customerGroupCode: String? = null,
)
