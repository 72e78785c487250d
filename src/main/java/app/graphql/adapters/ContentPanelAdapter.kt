/*
 * Builds the Html variant GetCmsProductsQuery.AsHtml2 from a JSON object with three required
 * strings and an optional contents object. The contents object is parsed by Contents2Adapter.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentPanelAdapter : ResponseAdapter<GetCmsProductsQuery.AsHtml2> {
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "contents")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.AsHtml2 {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var contents: GetCmsProductsQuery.Contents2? = null
    while (true) {
      // The branch numbers must match the order in RESPONSE_FIELDS. selectName skips keys that are
      // not in that list, and the loop ends once the object has no more keys.
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 ->
            contents = Contents2Adapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Each !! throws NullPointerException if its key never appeared in the object. A JSON null for
    // contents is allowed, because nullable() turns it into null.
    return GetCmsProductsQuery.AsHtml2(__typename!!, name!!, displayName!!, contents)
  }
}
