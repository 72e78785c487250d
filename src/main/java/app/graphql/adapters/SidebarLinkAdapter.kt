/*
 * Builds GetCmsProductsQuery.Cta3 from a JSON object's optional "url" and "text" strings. The
 * reading steps match the other link adapters and differ only in the type returned.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object SidebarLinkAdapter : ResponseAdapter<GetCmsProductsQuery.Cta3> {
    private val RESPONSE_FIELDS = listOf("url", "text")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta3 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Nothing is required here: an empty object yields a Cta3 with url and text both null.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Cta3(
            url = url,
            text = text
        )
    }
}
