/*
 * Turns a JSON object with optional "url" and "text" strings into GetCmsProductsQuery.Cta2Huawei.
 * Each string is read with NullableStringAdapter, so absent or null values stay null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object HeaderLinkAdapter : ResponseAdapter<GetCmsProductsQuery.Cta2Huawei> {
    private val RESPONSE_FIELDS = listOf("url", "text")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Huawei {
        var url: String? = null
        var text: String? = null
        while (true) {
            // The loop runs until selectName returns neither 0 ("url") nor 1 ("text"), and a
            // repeated key overwrites the earlier string.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Cta2Huawei(
            url = url,
            text = text
        )
    }
}
