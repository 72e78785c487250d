/*
 * Produces GetCmsProductsQuery.CtaAndriod3 from a url/text object. The when branches follow the
 * list order, with url at 0 and text at 1, so swapping the names in RESPONSE_NAMES without
 * swapping the branches would exchange the two values. Both values can be null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object UrlTextValueAdapter : ResponseAdapter<GetCmsProductsQuery.CtaAndriod3> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.CtaAndriod3 {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.CtaAndriod3(
      url = url, text = text
    )
  }
}
