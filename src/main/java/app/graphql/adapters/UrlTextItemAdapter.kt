/*
 * Reads url and text from one nested JSON object into GetCmsProductsQuery.CtaAndriod1. Both are
 * decoded by NullableStringAdapter and neither is forced with !!, so a JSON null or an absent key
 * is carried into the result as null instead of failing.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextItemAdapter : ResponseAdapter<GetCmsProductsQuery.CtaAndriod1> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.CtaAndriod1 {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.CtaAndriod1(
      url = url, text = text
    )
  }
}
