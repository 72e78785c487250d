/*
 * Search fields for a membership lookup, wrapped by MembershipLookupBody under its "query" key;
 * the surName property is serialised as "surname".
 */
package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.google.gson.annotations.SerializedName

data class MembershipLookupDetails(
    @SerializedName("title") var title: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("surname") var surName: String? = null,
    @SerializedName("postCode") var postCode: String? = null,
    @SerializedName("membershipNo") var membershipNo: String? = null,
)
