/*
 * Holds a password, a given name and an sn value, which Gson writes under matching lowercase keys.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.SerializedName

class ValidatePasswordRequest(

    @SerializedName("password")
    val password: String,
    @SerializedName("givenName")
    val givenName: String,
    @SerializedName("sn")
    val sn: String

)
