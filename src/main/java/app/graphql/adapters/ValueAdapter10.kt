/*
 * Maps an object holding one optional value string to GetCmsProductsQuery.Answer.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter10 : ResponseAdapter<GetCmsProductsQuery.Answer> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Answer {
        var value: String? = null
        // Index 0 is the only match in NAMES, so the loop ends on any other result; a duplicated
        // value key leaves the last string, a missing one leaves null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Answer(value)
    }
}
