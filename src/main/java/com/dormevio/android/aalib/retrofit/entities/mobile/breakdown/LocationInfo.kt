/*
 * Models a location as a GPS fix plus a postal address, each mapped by Gson to capitalised JSON
 * keys; UpdateBreakdownLocationRequest builds the outer class from the two parts.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import com.google.gson.annotations.SerializedName

/**
 * Both parts default to fresh empty instances, so a no-argument LocationInfo has zero coordinates
 * and blank address fields rather than nulls, although the types still allow null.
 */
class LocationInfo(
        @field:SerializedName("GPS")
        var gps: GPS? = GPS(),
        @field:SerializedName("Address")
        var address: Address? = Address()
){
    data class GPS(
            @field:SerializedName("Latitude")
            var latitude: Double = 0.0,
            @field:SerializedName("Longitude")
            var longitude: Double = 0.0,
            @field:SerializedName("HDoP")
            var hDoP: Double = 2000.0,
            @field:SerializedName("Altitude")
            var altitude: Double = 0.0
    )

    data class Address(
            @field:SerializedName("Lines")
            var lines: List<String> = emptyList(),
            @field:SerializedName("PostCode")
            var postCode: String = "",
            @field:SerializedName("Country")
            var country: String = "",
            @field:SerializedName("County")
            var county: String = "",
            @field:SerializedName("Town")
            var town: String = ""
    )
}
