/*
 * Reads a JSON object holding an optional "value" string into a GetCmsProductsQuery.Question. Keys
 * other than "value" set nothing, and a missing or null value leaves the field null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object BadgeValueAdapter : ResponseAdapter<GetCmsProductsQuery.Question> {
    private val RESPONSE_FIELDS = listOf("value")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Question {
        var value_: String? = null

        while (true) {
            // Index 0 is the position of "value" in RESPONSE_FIELDS, and any other result ends the
            // loop.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> value_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.Question(
                value = value_
        )
    }
}
