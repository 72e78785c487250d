/*
 * Gson deserializer that unwraps the JSON array held under the top-level "d" key into a List of
 * APIInfoResponse.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.mobile.APIInfoResponse

import java.lang.reflect.Type

class APIInfoResponseDeserializer: JsonDeserializer<List<APIInfoResponse>> {
    @Override
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): List<APIInfoResponse> {

        val dElement = jsonElement.asJsonObject.get("d")
        // The anonymous TypeToken subclass keeps the generic element type that erasure would lose,
        // so Gson builds APIInfoResponse objects rather than maps.
        val listType = object : TypeToken<List<APIInfoResponse>>() {}.type
        return Gson().fromJson(dElement, listType)
    }
}
