/*
 * Reads an object with one optional string under the key value into
 * GetCmsProductsQuery.LoginState4. Any other key is skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object PriorityValueAdapter : ResponseAdapter<GetCmsProductsQuery.LoginState4> {
  private val RESPONSE_FIELDS = listOf("value")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.LoginState4 {
    var value: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // value is null when the key is missing or JSON null. If the key appears twice, the later
    // value is kept.
    return GetCmsProductsQuery.LoginState4(value)
  }
}
