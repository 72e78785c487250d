/*
 * Reads the array under the "data" key, not "d", of a vehicle faults response and binds it to a
 * list of SmartFault with a fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import java.lang.reflect.Type

class VehicleFaultsDeserializer : JsonDeserializer<List<SmartFault>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<SmartFault> {
        val root = json.asJsonObject
        val data = root["data"]
        // The anonymous TypeToken subclass keeps List<SmartFault> at runtime so Gson builds
        // SmartFault elements rather than maps.
        val listType = object : TypeToken<List<SmartFault>>() {}.type
        return Gson().fromJson(data, listType)
    }
}
