/*
 * Reads an object holding one optional string under the key value into
 * GetCmsProductsQuery.LoginState1. Any other key is skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object LabelValueAdapter : ResponseAdapter<GetCmsProductsQuery.LoginState1> {
  private val RESPONSE_FIELDS = listOf("value")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.LoginState1 {
    var value: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // value is null when the key is missing or JSON null, so this never fails for lack of data. An
    // empty object still yields a LoginState1.
    return GetCmsProductsQuery.LoginState1(value)
  }
}
