/*
 * Holds two flags that Gson reads from IsEnabled and IsSBCustomer.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.SerializedName

/**
 * If IsSBCustomer is absent from the JSON, isSBCustomer reads as false.
 */
class UpgradeAvailableResponse (
    @SerializedName("IsEnabled")
    val isEnabled: Boolean,
    @SerializedName("IsSBCustomer")
    val isSBCustomer: Boolean = false
)
