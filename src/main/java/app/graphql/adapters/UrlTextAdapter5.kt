/*
 * Builds GetCmsProductsQuery.Cta2Huawei2 from an object whose url and text strings are both
 * optional and may come in either order.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter5 : ResponseAdapter<GetCmsProductsQuery.Cta2Huawei2> {
    private val NAMES: List<String> = listOf<String>(
        "url",
        "text"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Huawei2 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Stores each matched string, a later duplicate replacing an earlier one, and returns
            // as soon as selectName yields anything besides 0 or 1; unread fields stay null.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Huawei2(url, text)
            }
        }
    }
}
