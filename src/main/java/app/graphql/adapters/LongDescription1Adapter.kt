/*
 * Reads an object with one optional value string into a LongDescription1; when the field is JSON
 * null or not present, value remains null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.LongDescription1

internal object LongDescription1Adapter : ResponseAdapter<LongDescription1> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LongDescription1 {
        var value: String? = null

        while (true) {
            // selectName returns 0 for the value field, the only name in RESPONSE_NAMES; any other
            // index ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return LongDescription1(
            value = value
        )
    }
}
