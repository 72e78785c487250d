/*
 * Builds GetCmsProductsQuery.Platform2 from an object with a single optional value string.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter3 : ResponseAdapter<GetCmsProductsQuery.Platform2> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Platform2 {
        var value: String? = null
        // selectName returning 0 means the value field, read as a nullable string; any other
        // result ends the read, leaving the last value or null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Platform2(value)
    }
}
