/*
 * Reads a url and text pair, both optional strings, into GetCmsProductsQuery.Cta2Andriod2, with
 * the two fields accepted in either order.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter : ResponseAdapter<GetCmsProductsQuery.Cta2Andriod2> {
    private val NAMES: List<String> = listOf<String>(
        "url",
        "text"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Andriod2 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Index 0 is url and 1 is text; a repeated name overwrites the earlier value, and any
            // other result returns the object, so a field never seen stays null.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Andriod2(
                    url,
                    text
                )
            }
        }
    }
}
