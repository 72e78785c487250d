/*
 * Unwraps the object under "d" in a membership details response and rewrites its StartDate and
 * ExpiryDate strings into the long values DateUtils.toLongValue returns for them. It then binds
 * the edited object to MembershipDetailsResponse with a fresh default Gson.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import app.geocode.DateUtils
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import java.lang.reflect.Type

class MembershipDetailsResponseDeserializer : JsonDeserializer<MembershipDetailsResponse>{

    companion object {}

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): MembershipDetailsResponse {

        // the response body is wrapped in "d"
        val data = jsonElement.asJsonObject["d"].asJsonObject

        // dates are replaced by their long value
        data?.let {
            val startDatedJson = it["StartDate"]
            // Absent or JSON-null dates are left as they are; any other value must be a primitive,
            // or asString throws.
            if(null != startDatedJson && false == startDatedJson.isJsonNull){
                val startDate = startDatedJson.asString
                val longDateTime = DateUtils.toLongValue(startDate)
                val jsonStartDate = Gson().toJsonTree(longDateTime)
                // For example, "StartDate": "<text>" becomes "StartDate": <long>, so Gson reads a
                // number in that field.
                data.remove("StartDate")
                data.add("StartDate",jsonStartDate)
            }
        }
        data?.let {
            val  expiryDateJson = it["ExpiryDate"]
            if(null != expiryDateJson && false == expiryDateJson.isJsonNull){
                val expiryDate = expiryDateJson.asString
                val longDateTime = DateUtils.toLongValue(expiryDate)
                val jsonEndDate = Gson().toJsonTree(longDateTime)
                data.remove("ExpiryDate")
                data.add("ExpiryDate",jsonEndDate)
            }
        }

        // Binding goes through a new Gson rather than the context, so this deserializer is not
        // entered again for the same type.
        return Gson().fromJson<MembershipDetailsResponse>(data, MembershipDetailsResponse::class.java)
    }

}
