/*
 * Reads the optional value string of an object into GetCmsProductsQuery.Question1.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter12 : ResponseAdapter<GetCmsProductsQuery.Question1> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Question1 {
        var value: String? = null
        // The loop continues only while selectName returns 0; with no value key the result holds
        // null, and with two the later string wins.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Question1(value)
    }
}
