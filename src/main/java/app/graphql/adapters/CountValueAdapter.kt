/*
 * Reads an object with one optional string under the key value into GetCmsProductsQuery.Title2.
 * Any other key is skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object CountValueAdapter : ResponseAdapter<GetCmsProductsQuery.Title2> {
  private val RESPONSE_FIELDS = listOf("value")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.Title2 {
    var value: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // value stays null when the key is missing or JSON null. An empty object therefore still
    // produces a Title2 whose value is null.
    return GetCmsProductsQuery.Title2(value = value)
  }
}
