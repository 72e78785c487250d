/*
 * Turns an object with one optional value string into GetCmsProductsQuery.Question2.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter13 : ResponseAdapter<GetCmsProductsQuery.Question2> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Question2 {
        var value: String? = null
        // Stops at the first selectName result other than 0, so the Question2 gets the last value
        // read, or null when the key was absent.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Question2(value)
    }
}
