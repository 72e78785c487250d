/*
 * Fills GetCmsProductsQuery.Image1 from a nested JSON object with a single optional src string.
 * The loop takes src whenever selectName returns 0 and stops on anything else. No field is
 * required, so even an empty object yields Image1(src = null).
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object SourceItemAdapter : ResponseAdapter<GetCmsProductsQuery.Image1> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Image1 {
    var src: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Image1(
      src = src,
    )
  }
}
