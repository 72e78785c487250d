/*
 * Binds the object under the "customerDetails" key to CustomerDetails, rather than the "d" wrapper
 * that the other deserializers read.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails

import java.lang.reflect.Type

class CustomerDetailsDeserializer : JsonDeserializer<CustomerDetails?>{

    @Override
    override fun deserialize(jsonElement: JsonElement?, type: Type?, context: JsonDeserializationContext?): CustomerDetails {

        // The safe calls tolerate a null jsonElement and leave customerDetails null. A non-object
        // element still throws from asJsonObject.
        val customerDetails : JsonElement? = jsonElement?.asJsonObject?.get("customerDetails")

       return Gson().fromJson(customerDetails, CustomerDetails::class.java)
    }

}
