/*
 * Reads the single optional value key of a nested object into
 * GetCmsProductsQuery.ShortDescription2. value starts as null and is set only by branch 0 through
 * NullableStringAdapter, so a missing key or JSON null leaves it null and the object is still
 * returned.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object ValueAdapter14 : ResponseAdapter<GetCmsProductsQuery.ShortDescription2> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.ShortDescription2 {
    var value: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription2(
      value = value,
    )
  }
}
