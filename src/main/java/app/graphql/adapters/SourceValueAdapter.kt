/*
 * Maps a src-only JSON object onto GetCmsProductsQuery.Image3. src passes through
 * NullableStringAdapter, so a null input is kept as null rather than rejected, and if the key
 * appears twice the second value replaces the first.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object SourceValueAdapter : ResponseAdapter<GetCmsProductsQuery.Image3> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Image3 {
    var src: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> src = NullableStringAdapter.fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Image3(
      src = src,
    )
  }
}
