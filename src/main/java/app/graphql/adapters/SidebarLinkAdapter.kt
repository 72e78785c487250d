package app.graphql.adapters

import a3.Adapter
import a3.CustomScalarAdapters
import a3.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import e3.JsonReader

/**
 * Same url/text shape as the other link adapters, producing Cta3. Both strings are nullable, so a
 * partial or empty object still parses.
 */
object SidebarLinkAdapter : Adapter<GetCmsProductsQuery.Cta3> {
    private val RESPONSE_FIELDS = listOf("url", "text")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta3 {
        var url: String? = null
        var text: String? = null
        while (true) {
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
