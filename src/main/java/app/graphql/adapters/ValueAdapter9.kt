/*
 * Maps an object holding one optional value string to GetCmsProductsQuery.Platform.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter9 : ResponseAdapter<GetCmsProductsQuery.Platform> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Platform {
        var value: String? = null
        // Loops only while the next name is value; the last string read, or null when the key
        // never shows up, goes into the returned Platform.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Platform(value)
    }
}
