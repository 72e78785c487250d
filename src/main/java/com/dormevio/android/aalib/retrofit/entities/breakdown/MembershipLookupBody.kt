package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.google.gson.annotations.SerializedName

/**
 * Wraps the details under a "query" key; membershipLookup must always be given.
 */
data class MembershipLookupBody(
    @SerializedName("query") var membershipLookup: MembershipLookupDetails,
)
