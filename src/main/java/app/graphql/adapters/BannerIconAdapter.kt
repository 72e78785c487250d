/*
 * Reads an icon JSON object into GetCmsProductsQuery.IconSrc2, keeping only its optional "src"
 * string, which stays null when the key is missing or null. BannerAdapter calls it for the icon
 * field.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object BannerIconAdapter : ResponseAdapter<GetCmsProductsQuery.IconSrc2> {
    private val RESPONSE_FIELDS = listOf("src")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.IconSrc2 {
        var src: String? = null
        while (true) {
            // Only "src", at index 0, is stored, and any other result ends the loop.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetCmsProductsQuery.IconSrc2(
                src = src
        )
    }
}
