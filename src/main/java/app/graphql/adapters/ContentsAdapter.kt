/*
 * Reads an object carrying one optional value string into a Contents; a JSON null or a missing
 * value leaves value as null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.Contents

internal object ContentsAdapter : ResponseAdapter<Contents> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Contents {
        var value: String? = null

        while (true) {
            // selectName gives the index of the next field named in RESPONSE_NAMES, so 0 means
            // value; any other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return Contents(
            value = value
        )
    }
}
