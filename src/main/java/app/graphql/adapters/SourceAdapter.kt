/*
 * Reads the one src key of an icon object into GetCmsProductsQuery.IconSrc; PromotionAdapter calls
 * it for icon. src is decoded with NullableStringAdapter and starts as null, so both a JSON null
 * and an absent key give src = null, and the object is still built.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object SourceAdapter : ResponseAdapter<GetCmsProductsQuery.IconSrc> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.IconSrc {
    var src: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.IconSrc(
      src = src,
    )
  }
}
