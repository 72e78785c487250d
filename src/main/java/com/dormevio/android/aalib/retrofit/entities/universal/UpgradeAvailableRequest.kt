/*
 * Holds a single membership number, which Gson writes under MembershipNumber.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.SerializedName

class UpgradeAvailableRequest (
    @SerializedName("MembershipNumber")
    val membershipNumber: String
)
