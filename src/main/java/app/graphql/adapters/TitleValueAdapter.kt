/*
 * Reads an object with one optional string under the key value into
 * GetCmsProductsQuery.LoginState2. ContentBlockAdapter uses it for its loginState field.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object TitleValueAdapter : ResponseAdapter<GetCmsProductsQuery.LoginState2> {
  private val RESPONSE_FIELDS = listOf("value")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.LoginState2 {
    var value: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // value is null when the key is absent or JSON null. Other keys are skipped, and an empty
    // object still produces a LoginState2.
    return GetCmsProductsQuery.LoginState2(value = value)
  }
}
