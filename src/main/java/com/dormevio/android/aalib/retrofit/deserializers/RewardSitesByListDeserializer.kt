/*
 * Reads the array under "d" and binds each entry to RewardsSitesResponse, returning the results as
 * a list built by a fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesResponse
import java.lang.reflect.Type

class RewardSitesByListDeserializer : JsonDeserializer<List<RewardsSitesResponse?>?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<RewardsSitesResponse?> {
        val root = json.asJsonObject
        val data = root["d"]

        // The anonymous TypeToken subclass records List<RewardsSitesResponse?> so Gson knows the
        // element class despite type erasure.
        val listType = object : TypeToken<List<RewardsSitesResponse?>?>() {}.type

        return Gson().fromJson(data, listType)

    }
}
