/*
 * Binds the object under the "d" wrapper of a reward group response to RewardGroupResponse with a
 * fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroupResponse
import java.lang.reflect.Type

class RewardGroupListDeserializer : JsonDeserializer<RewardGroupResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RewardGroupResponse {
        val root = json.asJsonObject
        // An absent "d" gives null here, and Gson's fromJson returns null for a null tree instead
        // of throwing.
        val data = root["d"]
        return Gson().fromJson<RewardGroupResponse>(data, RewardGroupResponse::class.java)

    }
}
