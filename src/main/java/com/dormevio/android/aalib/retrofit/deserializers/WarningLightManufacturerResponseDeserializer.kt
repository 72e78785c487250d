/*
 * Reads a response whose root is a bare array, binds each element to WarningLightManufacturer with
 * one shared Gson, and stores the resulting list in a new WarningLightManufacturerResponse.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse
import java.lang.reflect.Type

class WarningLightManufacturerResponseDeserializer : JsonDeserializer<WarningLightManufacturerResponse> {

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): WarningLightManufacturerResponse {


        // the response body is a single root array
        val array = jsonElement.asJsonArray

        val response = WarningLightManufacturerResponse()
        val wrmanlist = arrayListOf<WarningLightManufacturerResponse.WarningLightManufacturer>()
        val gson = Gson()

        // Elements are converted one by one in array order; an empty array yields an empty list,
        // and a root that is not an array has already thrown at asJsonArray.
        for (i in 0 until array.size()) {
            wrmanlist.add(gson.fromJson(array[i], WarningLightManufacturerResponse.WarningLightManufacturer::class.java))
         }

        // The list replaces whatever the freshly built response held in warningLightManufacturers.
        response.warningLightManufacturers = wrmanlist
        return response
    }

}
