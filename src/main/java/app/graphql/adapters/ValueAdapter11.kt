/*
 * Builds GetCmsProductsQuery.Discount from an object whose only field, value, is an optional
 * string.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter11 : ResponseAdapter<GetCmsProductsQuery.Discount> {
    private val NAMES: List<String> = listOf<String>("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Discount {
        var value: String? = null
        // Each pass reads one value string, overwriting the previous; when selectName returns
        // anything but 0 the Discount is built, with null if no value was read.
        while (reader.selectName(NAMES) == 0) {
            value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        return GetCmsProductsQuery.Discount(value)
    }
}
