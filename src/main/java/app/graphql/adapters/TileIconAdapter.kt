/*
 * Reads a tile icon object into GetCmsProductsQuery.IconSrc1, keeping only the optional "src"
 * string. TileAdapter calls it for its icon field.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object TileIconAdapter : ResponseAdapter<GetCmsProductsQuery.IconSrc1> {
    private val RESPONSE_FIELDS = listOf("src")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.IconSrc1 {
        var src: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // src is null when the object has no "src" key or when its value is JSON null.
        return GetCmsProductsQuery.IconSrc1(
                src = src
        )
    }
}
