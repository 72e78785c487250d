package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * A named contact number of a policy, such as "BreakdownApp" and its phone number.
 */
class ContactInfo(
    @SerializedName(value = "key", alternate = ["Key"])
    var key: String? = null,
    @SerializedName(value = "value", alternate = ["Value"])
    var value: String? = null
)
