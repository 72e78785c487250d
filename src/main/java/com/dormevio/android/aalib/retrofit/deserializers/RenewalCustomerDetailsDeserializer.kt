/*
 * Turns a renewal response into RenewalCustomerDetails when it carries a "customerDetails" object,
 * and otherwise throws RenewalError with "202" or "Unknown" as the message, depending on the raw
 * JSON text.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import java.lang.reflect.Type

class RenewalCustomerDetailsDeserializer: JsonDeserializer<RenewalCustomerDetails?> {

    /**
     * Carries the outcome code as its message, so callers can tell the "202" case from any other
     * failure.
     */
    class RenewalError(override val message: String) : Exception()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RenewalCustomerDetails {
        /**
         * The test is a substring match on the whole serialized JSON, so the key text found
         * anywhere, even inside a value, takes this branch; it runs first so that a body with both
         * the key and "202" still parses.
         */
        if (json?.toString()?.contains("customerDetails") == true) {
            val data = json.asJsonObject?.get("customerDetails")
            val customerDetails = Gson().fromJson(data, RenewalCustomerDetails::class.java)
            return customerDetails
        }
        if(json?.toString()?.contains("202") == true) {
            throw RenewalError("202")
        }
        /**
         * A null json fails both tests and ends here.
         */
        throw RenewalError("Unknown")
    }
}
