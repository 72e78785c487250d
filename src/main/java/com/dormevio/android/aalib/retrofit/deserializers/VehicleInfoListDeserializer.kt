/*
 * Reads the array under "d" in a vehicle list response and binds it to a list of VehicleInfo with
 * a fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import java.lang.reflect.Type

class VehicleInfoListDeserializer : JsonDeserializer<List<VehicleInfo?>?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<VehicleInfo?> {
        val root = json.asJsonObject
        val data = root["d"]

        // The anonymous TypeToken subclass records the element type so Gson builds VehicleInfo
        // objects, not maps, for each entry.
        val listType = object : TypeToken<List<VehicleInfo?>?>() {}.type

        return Gson().fromJson(data, listType)

    }
}
