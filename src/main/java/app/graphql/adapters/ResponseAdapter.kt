/*
 * Lets read-only adapters implement only fromJson. The default toJson throws
 * UnsupportedOperationException naming the concrete adapter.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter that reads the CMS query's response. The app never writes response data back (it
 * keeps no normalized cache), so writing is not supported.
 */
interface ResponseAdapter<T> : Adapter<T> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) {
        // javaClass here is the implementing class, such as Cta2AndriodAdapter, so the message
        // names that class.
        throw UnsupportedOperationException("${javaClass.simpleName} only reads responses")
    }
}
