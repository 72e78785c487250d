/*
 * Reads a bare root array into WarningLight objects, stores them in a new WarningLightsResponse,
 * and then passes that response through processWarningLights, which title-cases every warning
 * light name.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import app.geocode.TextFormatter
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse
import java.lang.reflect.Type

class WarningLightsResponseDeserializer : JsonDeserializer<WarningLightsResponse> {

    /**
     * A null response, a null list or an empty list is returned unchanged; otherwise each name is
     * replaced in place by TextFormatter.toTitleCase of itself.
     */
    fun processWarningLights(response : WarningLightsResponse?) : WarningLightsResponse? {
        if (response!=null && response.warningLights != null && response.warningLights!!.count()>0) {
            response.warningLights!!.forEach {
                it.name = TextFormatter.toTitleCase(it.name)
            }
        }
        return response
    }

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): WarningLightsResponse? {


        // the response body is a single root array
        val array = jsonElement.asJsonArray

        val gson = Gson()
        val response = WarningLightsResponse()
        val wrmanlist = arrayListOf<WarningLightsResponse.WarningLight>()
         // One shared Gson binds each element in array order; an empty array yields an empty list,
         // which processWarningLights leaves as it is.
         for (i in 0 until array.size()) {
            wrmanlist.add(gson.fromJson(array[i], WarningLightsResponse.WarningLight::class.java))
         }

        response.warningLights = wrmanlist
        // Title-casing runs only after the list is stored, because processWarningLights reads the
        // names from response.warningLights.
        return processWarningLights(response)
    }

}
