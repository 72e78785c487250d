/*
 * A mutable Gson request body whose SerializedName keys give the server's capitalised JSON names.
 * Every field starts null, and with Gson's default settings, fields left unset are omitted from
 * the JSON.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * Registers the app for a membership: the request key, this device and the member's form.
 */
class AppRegistrationRequest {
    @SerializedName("key")
    var key: String? = null

    @SerializedName("DeviceUniqueIdentifier")
    var deviceUniqueIdentifier: String? = null

    @SerializedName("RegistrationForm")
    var registrationForm: RegistrationForm? = null

    /**
     * Serialised as a nested object under RegistrationForm, holding the member's own entries apart
     * from the key and device id at the top level.
     */
    class RegistrationForm {
        @SerializedName("MembershipNo")
        var membershipNo: String? = null

        @SerializedName("Postcode")
        var postcode: String? = null

        @SerializedName("Title")
        var title: String? = null

        @SerializedName("FirstName")
        var firstName: String? = null

        @SerializedName("Surname")
        var surname: String? = null

        @SerializedName("MobileNumber")
        var mobileNumber: String? = null

        @SerializedName("Nickname")
        var nickname: String? = null

        @SerializedName("Email")
        var email: String? = null
    }
}
