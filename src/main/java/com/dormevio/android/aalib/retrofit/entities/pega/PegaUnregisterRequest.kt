/*
 * Holds an app variant ID and a push token, which Gson writes under the AppVariantID and PushToken
 * keys.
 */
package com.dormevio.android.aalib.retrofit.entities.pega

import com.google.gson.annotations.SerializedName

class PegaUnregisterRequest (
    @SerializedName("AppVariantID")
    var appVariantID: String,

    @SerializedName("PushToken")
    var pushToken: String
)
