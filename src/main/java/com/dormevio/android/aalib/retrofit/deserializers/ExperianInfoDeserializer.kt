/*
 * Unwraps the "d" value of a response and binds it to ExperianInfo with a new Gson instance.
 * Deserializers registered on the outer Gson therefore do not apply to its fields.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.ExperianInfo

import java.lang.reflect.Type

class ExperianInfoDeserializer: JsonDeserializer<ExperianInfo> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ExperianInfo {

        val dElement = json.asJsonObject.get("d")

        return Gson().fromJson(dElement, ExperianInfo::class.java)
    }
}
