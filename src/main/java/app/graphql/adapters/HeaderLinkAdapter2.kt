/*
 * Reads a link object with optional url and text strings into the query's link type. Keys other
 * than these two are skipped by selectName.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object HeaderLinkAdapter2 : ResponseAdapter<GetCmsProductsQuery.CtaHuawei2> {
  private val RESPONSE_FIELDS = listOf("url", "text")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.CtaHuawei2 {
    var url: String? = null
    var text: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields may be null, because the key was absent or its value was JSON null. An empty
    // object gives a link whose two fields are both null.
    return GetCmsProductsQuery.CtaHuawei2(url, text)
  }
}
