/*
 * Reads an object with one optional string under the key src into GetCmsProductsQuery.Image4. Any
 * other key is skipped.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object SourceValueAdapter2 : ResponseAdapter<GetCmsProductsQuery.Image4> {
  private val RESPONSE_FIELDS = listOf("src")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.Image4 {
    var src: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // src stays null when the key is missing or its value is JSON null. If the key repeats, the
    // later value overwrites the earlier one.
    return GetCmsProductsQuery.Image4(src = src)
  }
}
