/*
 * Reads a JSON object's optional "value" string into GetCmsProductsQuery.Question3, leaving it
 * null when the key is missing or holds JSON null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object TextValueAdapter : ResponseAdapter<GetCmsProductsQuery.Question3> {
    private val RESPONSE_FIELDS = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Question3 {
        var value: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Question3 is built positionally, so its first constructor parameter takes the value
        // string.
        return GetCmsProductsQuery.Question3(value)
    }
}
