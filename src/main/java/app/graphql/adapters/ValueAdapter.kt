/*
 * Reads an object with a single optional string, value, into GetCmsProductsQuery.Answer1.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter : ResponseAdapter<GetCmsProductsQuery.Answer1> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Answer1 {
        var value: String? = null
        // Repeats while the next name is value, keeping the last string read; the first other
        // result stops the loop, and value stays null if it never appeared.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Answer1(value)
    }
}
