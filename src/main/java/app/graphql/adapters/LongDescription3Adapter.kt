/*
 * Reads an object with one optional value string into a LongDescription3; when the field is JSON
 * null or not present, value remains null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.LongDescription3

internal object LongDescription3Adapter : ResponseAdapter<LongDescription3> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LongDescription3 {
        var value: String? = null

        while (true) {
            // selectName returns 0 for the value field, the only name in RESPONSE_NAMES; any other
            // index ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return LongDescription3(
            value = value
        )
    }
}
