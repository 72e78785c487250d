/*
 * Unwraps the "d" object of a breakdown status response into BreakdownStatusResponse. When "d" is
 * JSON null it falls back to BreakdownStatusResponse(true).
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse

import java.lang.reflect.Type

class BreakdownStatusResponseDeserializer : JsonDeserializer<BreakdownStatusResponse> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): BreakdownStatusResponse {
        val dElement = jsonElement.asJsonObject.get("d")
        // A missing "d" key is not covered: get returns null and isJsonNull throws.
        if (!dElement.isJsonNull) {
            return Gson().fromJson(dElement, BreakdownStatusResponse::class.java)!!
        }
        return BreakdownStatusResponse(true)
    }
}
