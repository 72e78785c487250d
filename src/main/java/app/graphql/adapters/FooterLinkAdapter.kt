/*
 * Reads a link object with optional "url" and "text" strings into GetCmsProductsQuery.Cta2Huawei3,
 * which BannerAdapter uses for cta2Huawei. Either string stays null if its key is missing or null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object FooterLinkAdapter : ResponseAdapter<GetCmsProductsQuery.Cta2Huawei3> {
    private val RESPONSE_FIELDS = listOf("url", "text")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Huawei3 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Index 0 is "url" and 1 is "text", matching RESPONSE_FIELDS, and the two keys may
            // come in either order.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Cta2Huawei3(
            url = url,
            text = text
        )
    }
}
