/*
 * Maps an object with a single value key onto GetCmsProductsQuery.Title1. Branch 0 stores the
 * string via NullableStringAdapter, and any other selectName result ends the loop, so value holds
 * either the last string read or null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object ValueWrapperAdapter : ResponseAdapter<GetCmsProductsQuery.Title1> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Title1 {
    var value: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Title1(
      value = value,
    )
  }
}
