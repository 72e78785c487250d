/*
 * Reads the array under "d" in a reward site response and binds it to a list of RewardSite with a
 * fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite
import java.lang.reflect.Type

class RewardSiteForGroupListDeserializer : JsonDeserializer<List<RewardSite?>?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<RewardSite?> {
        val root = json.asJsonObject
        val data = root["d"]

        // The anonymous TypeToken subclass keeps the element type at runtime; a raw List type
        // would make Gson build maps instead of RewardSite objects.
        val listType = object : TypeToken<List<RewardSite?>?>() {}.type

        return Gson().fromJson(data, listType)

    }
}
