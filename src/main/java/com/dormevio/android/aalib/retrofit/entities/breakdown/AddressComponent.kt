/*
 * Gson-mapped address part: long and short names plus type tags, defaulting to an empty list.
 */
package com.dormevio.android.aalib.retrofit.entities.breakdown

import com.google.gson.annotations.SerializedName

class AddressComponent(
    @SerializedName("long_name") var long_name: String? = null,
    @SerializedName("short_name") var short_name: String? = null,
    @SerializedName("types") val types: List<String> = emptyList()
)
