/*
 * Reads the icon object used by CategoryNodeAdapter into GetCmsProductsQuery.Icon2, taking only an
 * optional "value" string.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object CategoryIconAdapter : ResponseAdapter<GetCmsProductsQuery.Icon2> {
    private val RESPONSE_FIELDS = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Icon2 {
        var value: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Icon2 is built positionally from value, which stays null when the key is absent or holds
        // JSON null.
        return GetCmsProductsQuery.Icon2(value)
    }
}
