/*
 * Reads an optional value string from an object into GetCmsProductsQuery.Discount2.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter5 : ResponseAdapter<GetCmsProductsQuery.Discount2> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Discount2 {
        var value: String? = null
        // Runs while selectName gives 0; the final assignment wins, and if value is never matched
        // the Discount2 is constructed with null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Discount2(value)
    }
}
