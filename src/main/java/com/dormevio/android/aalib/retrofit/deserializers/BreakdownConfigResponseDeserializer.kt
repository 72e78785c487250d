/*
 * Unwraps the "d" object of a breakdown config response and replaces its Faults and CloseReasons
 * arrays with their JSON text as plain strings. It then binds the edited object to
 * BreakdownConfigResponse with a new Gson instance.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigResponse

import java.lang.reflect.Type

class BreakdownConfigResponseDeserializer: JsonDeserializer<BreakdownConfigResponse> {
    @Override
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): BreakdownConfigResponse {
        val gson = Gson()
        val dElement = jsonElement.asJsonObject.get("d")

        // dObject is the same object as dElement, so the edits below change what the final
        // fromJson reads.
        val dObject = dElement.asJsonObject
        // Faults must be present, though it may be JSON null. An absent key makes get return null
        // and the isJsonNull call throw, and a non-null value must be an array for asJsonArray.
        val faultsDoubleEncodedElement = dObject.get(faultsKey)
        if (!faultsDoubleEncodedElement.isJsonNull) {
            dObject.remove(faultsKey)

            // toJsonTree of a String yields a string primitive, so for example [{"Id":1}] becomes
            // the string "[{\"Id\":1}]".
            val faultsUnEncodedElement = gson.toJsonTree(faultsDoubleEncodedElement.asJsonArray.toString())

            dObject.add(faultsKey, faultsUnEncodedElement)
        }

        // CloseReasons follows the same rule as Faults: it must be present, may be JSON null, and
        // is otherwise an array.
        val closeReasonsDoubleEncodedElement = dObject.get(closeReasonsKey)
        if (!closeReasonsDoubleEncodedElement.isJsonNull) {
            dObject.remove(closeReasonsKey)

            val closeReasonsUnEncodedElement = gson.toJsonTree(closeReasonsDoubleEncodedElement.asJsonArray.toString())

            dObject.add(closeReasonsKey, closeReasonsUnEncodedElement)
        }

        return Gson().fromJson(dElement, BreakdownConfigResponse::class.java)
    }

    companion object {
        private const val faultsKey = "Faults"
        private const val closeReasonsKey = "CloseReasons"
    }
}
