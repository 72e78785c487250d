/*
 * Builds GetCmsProductsQuery.Platform3 from an object whose one field, value, is an optional
 * string.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter6 : ResponseAdapter<GetCmsProductsQuery.Platform3> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Platform3 {
        var value: String? = null
        // A result of 0 reads value and loops again; anything else returns Platform3 with the last
        // string read, or null if none was.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Platform3(value)
    }
}
