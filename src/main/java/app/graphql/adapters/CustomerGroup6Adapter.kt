/*
 * Reads an object that holds one optional value string into a CustomerGroup6; a JSON null or an
 * absent value field leaves value as null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.CustomerGroup6

internal object CustomerGroup6Adapter : ResponseAdapter<CustomerGroup6> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerGroup6 {
        var value: String? = null

        while (true) {
            // Index 0 from selectName is the value field of RESPONSE_NAMES; any other result
            // breaks out of the read loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerGroup6(
            value = value
        )
    }
}
