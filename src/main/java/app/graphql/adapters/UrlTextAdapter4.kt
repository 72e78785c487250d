/*
 * Reads optional url and text strings, in any order, into GetCmsProductsQuery.Cta2Huawei1.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter4 : ResponseAdapter<GetCmsProductsQuery.Cta2Huawei1> {
    private val NAMES: List<String> = listOf<String>(
        "url",
        "text"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Huawei1 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // 0 and 1 follow the order of NAMES, so reordering that list would swap url and text;
            // any other result returns the object, with missing fields null.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Huawei1(url, text)
            }
        }
    }
}
