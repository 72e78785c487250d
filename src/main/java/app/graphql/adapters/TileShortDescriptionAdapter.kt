/*
 * Reads a short-description object for TileAdapter into GetCmsProductsQuery.ShortDescription1,
 * taking only its optional "value" string.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object TileShortDescriptionAdapter : ResponseAdapter<GetCmsProductsQuery.ShortDescription1> {
    private val RESPONSE_FIELDS = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.ShortDescription1 {
        var value: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                // Index 0 is "value", and any other selectName result ends the loop. A null or
                // absent value leaves the string null.
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.ShortDescription1(value)
    }
}
