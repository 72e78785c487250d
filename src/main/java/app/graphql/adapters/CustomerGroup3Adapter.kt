/*
 * Reads an object that holds one optional value string into a CustomerGroup3; a JSON null or an
 * absent value field leaves value as null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.CustomerGroup3

internal object CustomerGroup3Adapter : ResponseAdapter<CustomerGroup3> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerGroup3 {
        var value: String? = null

        while (true) {
            // Index 0 from selectName is the value field of RESPONSE_NAMES; any other result
            // breaks out of the read loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerGroup3(
            value = value
        )
    }
}
