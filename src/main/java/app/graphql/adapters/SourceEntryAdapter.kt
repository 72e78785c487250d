/*
 * Decodes an object holding only src into GetCmsProductsQuery.Image2. Index 0 is the sole branch,
 * and any other selectName result ends the loop. src stays null if it was missing or JSON null,
 * since NullableStringAdapter is used and nothing is forced.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object SourceEntryAdapter : ResponseAdapter<GetCmsProductsQuery.Image2> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Image2 {
    var src: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Image2(
      src = src,
    )
  }
}
