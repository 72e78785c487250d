/*
 * Binds the object under the "d" wrapper of a rewards QR response to RewardsQRResponse with a
 * fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse
import java.lang.reflect.Type

class RewardsQRDeserializer : JsonDeserializer<RewardsQRResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RewardsQRResponse {
        val root = json.asJsonObject
        // An absent "d" gives null, which Gson's fromJson passes back as null.
        val data = root["d"]
        return Gson().fromJson<RewardsQRResponse>(data, RewardsQRResponse::class.java)

    }
}
