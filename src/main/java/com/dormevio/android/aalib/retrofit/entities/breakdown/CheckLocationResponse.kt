/*
 * Gson-parsed answer to a location check: address data, a nested Location, and motorway and danger
 * flags.
 */
package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON keep these values.
 */
class CheckLocationResponse(
    @SerializedName("address_components") val addressComponents: List<AddressComponent> = emptyList(),
    @SerializedName("formatted_address") var formatted_address: String? = null,
    @SerializedName("location") var location: Location? = null,
    @SerializedName("dangerousLocation") val dangerousLocation: Boolean = false,
    @SerializedName("motorway") val motorway: Boolean = false,
    @SerializedName("place_id") val placeId: String? = null,
    @SerializedName("street_number") val streetNumber: String? = null
)
