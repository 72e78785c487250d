/*
 * Reads a link object with optional url and text strings into a Cta2.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.Cta2

internal object LinkTextAdapter2 : ResponseAdapter<Cta2> {
    private val RESPONSE_NAMES = listOf("url", "text")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Cta2 {
        var url: String? = null
        var text: String? = null

        while (true) {
            // Index 0 from selectName is url and 1 is text, following the order of RESPONSE_NAMES;
            // either field may be null or absent and then stays null in the result.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return Cta2(
            url = url, text = text
        )
    }
}
