/*
 * Binds the object under the "d" wrapper of a vehicle lookup response to VehicleFindResult with a
 * fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import java.lang.reflect.Type

class VehicleFindResultDeserializer : JsonDeserializer<VehicleFindResult> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): VehicleFindResult {
        val root = json.asJsonObject
        // An absent "d" gives null, which Gson's fromJson passes back as null rather than
        // throwing.
        val data = root["d"]
        return Gson().fromJson<VehicleFindResult>(data, VehicleFindResult::class.java)

    }
}
