/*
 * Reads one optional value string from an object into GetCmsProductsQuery.Discount3.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter8 : ResponseAdapter<GetCmsProductsQuery.Discount3> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Discount3 {
        var value: String? = null
        // Each 0 from selectName reads a nullable string into value, replacing any earlier one;
        // the first non-zero result ends the loop and Discount3 gets value as it stands.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Discount3(value)
    }
}
