/*
 * A mutable holder filled from the Mobile API JSON by MembershipDetailsResponseDeserializer. The
 * lists, strings and cover start null, so absent parts stay null for readers to check.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

/**
 * The Mobile API's membership details. "Response" carries the member's card ("GOLD", "SILVER",
 * ..., read as the card type) or the outcome ("NOMATCH", "ERROR", "REVALIDATE MEMBERSHIP");
 * StartDate and ExpiryDate arrive as dates and are turned into milliseconds by
 * MembershipDetailsResponseDeserializer.
 */
class MembershipDetailsResponse {
    @SerializedName("Response")
    var response: String = ""

    @SerializedName("MembershipNo")
    var membershipNo: String? = null

    @SerializedName("CustomerGroup")
    var customerGroup: String? = null

    @SerializedName("MembershipType")
    var membershipType: String? = null

    @SerializedName("AAPackage")
    var aaPackage: String? = null

    @SerializedName("AppFeatures")
    var appFeatures: List<String>? = null

    @SerializedName("NameOnCard")
    var nameOnCard: List<String>? = null

    /**
     * Holds epoch milliseconds once converted; it starts at 0, which is what a reader sees if no
     * start date was set.
     */
    @SerializedName("StartDate")
    var startDate: Long = 0

    /**
     * Same rule as startDate: milliseconds after conversion, and 0 if nothing sets it.
     */
    @SerializedName("ExpiryDate")
    var expiryDate: Long = 0

    /**
     * Uses the same Cover type, whose flags accept both capitalisations of each key.
     */
    @SerializedName("Cover")
    var cover: Cover? = null

    @SerializedName("Vehicles")
    var vehicles: List<String>? = null

    @SerializedName("BRCVehicles")
    var brcVehicles: List<String>? = null
}
