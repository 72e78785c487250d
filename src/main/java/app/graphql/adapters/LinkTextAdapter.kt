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

object LinkTextAdapter : ResponseAdapter<GetCmsProductsQuery.CtaAndriod> {
  private val RESPONSE_FIELDS = listOf("url", "text")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.CtaAndriod {
    var url: String? = null
    var text: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // No field is required: NullableStringAdapter passes JSON null through, and a missing key
    // leaves its variable null. If a key repeats, its last value is kept.
    return GetCmsProductsQuery.CtaAndriod(url, text)
  }
}
