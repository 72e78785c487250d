/*
 * Decodes the value string that PromotionAdapter reads for shortDescription into
 * GetCmsProductsQuery.ShortDescription. Only index 0 is handled, and the loop exits on any other
 * selectName result. Nothing is required, so an empty object gives ShortDescription(value = null).
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object ValueEntryAdapter : ResponseAdapter<GetCmsProductsQuery.ShortDescription> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.ShortDescription {
    var value: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription(
      value = value,
    )
  }
}
