/*
 * Fills GetCmsProductsQuery.Cta2Andriod3 from an object holding optional url and text strings,
 * read in whatever order they arrive.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter2 : ResponseAdapter<GetCmsProductsQuery.Cta2Andriod3> {
    private val NAMES: List<String> = listOf<String>(
        "url",
        "text"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Andriod3 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // Each match stores its string, replacing any earlier one for the same name; the first
            // result that is neither 0 nor 1 ends the loop and returns the object, with unseen
            // fields left null.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Andriod3(
                    url,
                    text
                )
            }
        }
    }
}
