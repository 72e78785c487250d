/*
 * Reads an object carrying one optional value string into GetCmsProductsQuery.Discount1.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter2 : ResponseAdapter<GetCmsProductsQuery.Discount1> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Discount1 {
        var value: String? = null
        // Only index 0 continues the loop; every value read replaces the one before, and a
        // response without the key yields a Discount1 holding null.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Discount1(value)
    }
}
