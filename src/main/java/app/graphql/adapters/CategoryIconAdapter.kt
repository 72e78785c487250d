package app.graphql.adapters

import a3.Adapter
import a3.CustomScalarAdapters
import a3.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import e3.JsonReader

/**
 * Wraps the single nullable "value" key. An empty object still builds an Icon2, with value null.
 */
object CategoryIconAdapter : Adapter<GetCmsProductsQuery.Icon2> {
    private val RESPONSE_FIELDS = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Icon2 {
        var value: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Icon2(value)
    }
}
