/*
 * Decodes one JSON object into the generated Cta2Andriod1 type, reading fields in a loop until the
 * reader reports no further known name.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Reads the url/text pair of a tile's second Android link into Cta2Andriod1; either may be null.
 */
object Cta2AndriodAdapter : ResponseAdapter<GetCmsProductsQuery.Cta2Andriod1> {
    private val NAMES: List<String> = listOf("url", "text")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta2Andriod1 {
        var url: String? = null
        var text: String? = null
        while (true) {
            // selectName returns the field's position in NAMES, so url is 0 and text is 1. Any
            // other result stops the loop and builds the object from what was read, leaving absent
            // fields null.
            when (reader.selectName(NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return GetCmsProductsQuery.Cta2Andriod1(url, text)
            }
        }
    }
}
