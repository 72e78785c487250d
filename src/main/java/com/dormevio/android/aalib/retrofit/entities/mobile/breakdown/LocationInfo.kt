package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import json.JsonKey

/**
 * Both parts default to empty instances but stay nullable, so readers must still handle null.
 */
class LocationInfo(
        @field:JsonKey("GPS")
        var gps: GPS? = GPS(),
        @field:JsonKey("Address")
        var address: Address? = Address()
){
    data class GPS(
            @field:JsonKey("Latitude")
            var latitude: Double = 0.0,
            @field:JsonKey("Longitude")
            var longitude: Double = 0.0,
            @field:JsonKey("HDoP")
            var hDoP: Double = 2000.0,
            @field:JsonKey("Altitude")
            var altitude: Double = 0.0
    )

    data class Address(
            @field:JsonKey("Lines")
            var lines: List<String> = emptyList(),
            @field:JsonKey("PostCode")
            var postCode: String = "",
            @field:JsonKey("Country")
            var country: String = "",
            @field:JsonKey("County")
            var county: String = "",
            @field:JsonKey("Town")
            var town: String = ""
    )
}
