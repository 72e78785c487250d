package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * One entry of the Mobile API's APIInfo answer: whether the named API is supported for this app.
 */
class APIInfoResponse(
    @SerializedName("API")
    var api: String? = null,
    @SerializedName("Supported")
    var supported: Boolean = false
)
