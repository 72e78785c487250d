/*
 * Decodes a link object with url and text into GetCmsProductsQuery.Cta; FaqAdapter uses it for
 * cta. Index 0 selects url and index 1 selects text, and both go through NullableStringAdapter.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextAdapter6 : ResponseAdapter<GetCmsProductsQuery.Cta> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  /**
   * Neither field is required: with only text present, the result has url = null and text set.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Cta {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Cta(
      url = url, text = text
    )
  }
}
