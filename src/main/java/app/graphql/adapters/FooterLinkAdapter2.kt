/*
 * Reads a link object with optional url and text strings into the query's link type. Keys other
 * than these two are skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object FooterLinkAdapter2 : ResponseAdapter<GetCmsProductsQuery.CtaHuawei1> {
  private val RESPONSE_FIELDS = listOf("url", "text")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.CtaHuawei1 {
    var url: String? = null
    var text: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Neither field is required: NullableStringAdapter accepts JSON null, and a missing key leaves
    // its variable null. If a key appears twice, the last value is used.
    return GetCmsProductsQuery.CtaHuawei1(url, text)
  }
}
