/*
 * Reads an object with one optional string under the key value into GetCmsProductsQuery.Title3.
 * Keys other than value are skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object RankValueAdapter : ResponseAdapter<GetCmsProductsQuery.Title3> {
  private val RESPONSE_FIELDS = listOf("value")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.Title3 {
    var value: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // value stays null when the key is absent or JSON null. An empty object still yields a Title3.
    return GetCmsProductsQuery.Title3(value = value)
  }
}
