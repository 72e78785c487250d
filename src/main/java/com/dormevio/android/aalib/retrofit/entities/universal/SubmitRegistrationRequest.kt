/*
 * Describes a registration submission as nested JSON, with input.user holding the user fields next
 * to a top-level token. Input and User are plain nested classes, so each can be built without an
 * outer instance.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubmitRegistrationRequest (

    @Expose
    @SerializedName("input")
    val input: Input? = null,

    @Expose
    @SerializedName("token")
    val token: String? = null

) {
    class Input(

        @Expose
        @SerializedName("user")
        val user: User? = null
    ) {
        /**
         * Every field except membershipData is a non-null String, so it always appears in the
         * output. Under Gson's default settings a null membershipData is dropped, and so is a null
         * input or token.
         */
        class User(

            @Expose
            @SerializedName("userName")
            val userName: String = "",

            @Expose
            @SerializedName("givenName")
            val givenName: String = "",

            @Expose
            @SerializedName("sn")
            val sn: String = "",

            @Expose
            @SerializedName("password")
            val password: String = "",

            @Expose
            @SerializedName("membershipData")
            val membershipData: String? = "",

            @Expose
            @SerializedName("postalCode")
            val postalCode: String = ""
        )
    }

}
