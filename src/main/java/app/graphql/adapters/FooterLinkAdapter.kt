package app.graphql.adapters

import a3.Adapter
import a3.CustomScalarAdapters
import a3.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import e3.JsonReader

/**
 * Reads a url/text pair where both are optional. An empty object or explicit nulls yield
 * Cta2Huawei3(url = null, text = null).
 */
object FooterLinkAdapter : Adapter<GetCmsProductsQuery.Cta2Huawei3> {
    private val RESPONSE_FIELDS = listOf("url", "text")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Huawei3 {
        var url: String? = null
        var text: String? = null
        while (true) {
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
