/*
 * Holds membership, device, operating system and key values for Gson under PascalCase keys.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.SerializedName

/**
 * operatingSystem has a default value but comes before key, which has none, so a caller that
 * leaves it out must pass key by name.
 */
class AccountUpgradeRequest(
    @SerializedName("MembershipNumber")
    val membershipNumber: String,
    @SerializedName("DeviceUniqueIdentifier")
    val deviceId: String,
    @SerializedName("OperatingSystem")
    val operatingSystem: Int = 0,
    @SerializedName("Key")
    val key: String
)
