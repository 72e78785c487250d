/*
 * Converts an object with a single optional value string into GetCmsProductsQuery.Answer3.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter7 : ResponseAdapter<GetCmsProductsQuery.Answer3> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Answer3 {
        var value: String? = null
        // Because NAMES holds only value, 0 is the sole match that keeps the loop going; repeated
        // keys leave the last string and an absent key leaves null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Answer3(value)
    }
}
