/*
 * Fills GetCmsProductsQuery.ShortDescription3 from an object carrying one nullable value string.
 * NullableStringAdapter passes JSON null through as null, and because value is not forced, a
 * missing key is not an error. If the value key repeats, the last one read is kept.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object ValueItemAdapter : ResponseAdapter<GetCmsProductsQuery.ShortDescription3> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.ShortDescription3 {
    var value: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription3(
      value = value,
    )
  }
}
