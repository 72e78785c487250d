package app.graphql.adapters

import a3.Adapter
import a3.CustomScalarAdapters
import a3.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import e3.JsonReader

/**
 * Only "value" is read, and it may be absent or null. That gives Question3(null) rather than an
 * error.
 */
object TextValueAdapter : Adapter<GetCmsProductsQuery.Question3> {
    private val RESPONSE_FIELDS = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Question3 {
        var value: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Question3(value)
    }
}
