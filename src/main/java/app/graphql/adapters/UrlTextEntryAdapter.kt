/*
 * Builds GetCmsProductsQuery.CtaAndriod2 from an object whose url and text keys are both optional
 * strings. selectName gives 0 for url and 1 for text, and any other result stops the loop. Keys
 * never seen leave their local at null, so an empty object becomes CtaAndriod2(url = null, text =
 * null).
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextEntryAdapter : ResponseAdapter<GetCmsProductsQuery.CtaAndriod2> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.CtaAndriod2 {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.CtaAndriod2(
      url = url, text = text
    )
  }
}
