/*
 * Unwraps the "d" value of a create-breakdown-task response and binds it to
 * CreateBreakdownTaskResponse.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse

import java.lang.reflect.Type

class CreateBreakdownTaskResponseDeserializer : JsonDeserializer<CreateBreakdownTaskResponse> {

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): CreateBreakdownTaskResponse {
        val dElement = jsonElement.asJsonObject.get("d")
        // A new Gson has none of the outer registrations, so binding the inner value does not
        // re-enter this deserializer.
        return Gson().fromJson(dElement, CreateBreakdownTaskResponse::class.java)
    }
}
