/*
 * Maps an object with one optional value string onto GetCmsProductsQuery.Answer2.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter4 : ResponseAdapter<GetCmsProductsQuery.Answer2> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Answer2 {
        var value: String? = null
        // Keeps reading while the name matches value, so a duplicate key overwrites the first
        // string; once the match fails, Answer2 is built from what was read, possibly null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Answer2(value)
    }
}
