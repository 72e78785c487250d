/*
 * Turns an object with optional url and text strings into GetCmsProductsQuery.Cta2Andriod, in
 * either field order.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter3 : ResponseAdapter<GetCmsProductsQuery.Cta2Andriod> {
    private val NAMES: List<String> = listOf<String>(
        "url",
        "text"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Andriod {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Loops until selectName gives a value other than 0 or 1; the last value read for each
            // name wins, and null is kept for one that never appears.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Andriod(url, text)
            }
        }
    }
}
