/*
 * Holds a single user name, which Gson writes under the userName key.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.SerializedName

class ValidateEmailRequest(
    @SerializedName("userName")
    val userName: String
)
