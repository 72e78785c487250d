/*
 * Unwraps "d" in a membership validation response, binds its Memberships array to a list of
 * ValidateMemberships and reads its IsAssociated flag, then packs both into
 * ValidMembershipResponse.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.mobile.ValidMembershipResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.ValidateMemberships
import java.lang.reflect.Type

class ValidateMembershipsResponseDeserializer : JsonDeserializer<ValidMembershipResponse>{

        override fun deserialize(
            jsonElement: JsonElement,
            type: Type,
            jsonDeserializationContext: JsonDeserializationContext
        ): ValidMembershipResponse {

            // the response body is wrapped in "d"
            val data = jsonElement.asJsonObject["d"].asJsonObject

            // The TypeToken subclass preserves the list's element type for Gson at runtime.
            val listType = object : TypeToken<List<ValidateMemberships?>?>() {}.type
            // A missing Memberships key skips the inner run, so the elvis yields an empty list; a
            // JSON null there reaches asJsonArray and throws.
            val memberships = data.run {
                get("Memberships")?.run {
                    Gson().fromJson(asJsonArray, listType) as List<ValidateMemberships>
                }
            } ?: emptyList()

            // A missing IsAssociated key defaults to false the same way; a present value goes
            // through asBoolean.
            val isAssociated = data.run {
                get("IsAssociated")?.run {
                    asBoolean }
            } ?: false

            return ValidMembershipResponse(memberships, isAssociated)
        }

    }
