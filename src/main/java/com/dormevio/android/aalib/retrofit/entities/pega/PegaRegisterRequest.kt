/*
 * Holds an app variant ID, a push token and a user ID, which Gson writes under the PascalCase keys
 * shown.
 */
package com.dormevio.android.aalib.retrofit.entities.pega

import com.google.gson.annotations.SerializedName

class PegaRegisterRequest (
    @SerializedName("AppVariantID")
    var appVariantID: String,

    @SerializedName("PushToken")
    var pushToken: String,

    @SerializedName("UserID")
    var userID: String
)
