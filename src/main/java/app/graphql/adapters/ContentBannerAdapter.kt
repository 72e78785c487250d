/*
 * Builds the Html variant of a child entry, GetCmsProductsQuery.AsHtml, from a JSON object.
 * ModuleItemAdapter calls it after rewinding to the start of a child whose __typename is Html, so
 * the three shared text fields are read a second time here. The nested contents object is passed
 * to ContentsAdapter.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentBannerAdapter : ResponseAdapter<GetCmsProductsQuery.AsHtml> {
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "contents")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.AsHtml {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var contents: GetCmsProductsQuery.Contents? = null
    while (true) {
      // selectName returns the position of the next key found in RESPONSE_FIELDS and skips unknown
      // keys, so the list order must match the branch numbers. Any other value means the object
      // has no keys left and ends the loop.
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> contents =
            ContentsAdapter.obj().nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }
    // If __typename, name or displayName never appeared, its !! throws NullPointerException. Only
    // contents may be absent or JSON null.
    return GetCmsProductsQuery.AsHtml(__typename!!, name!!, displayName!!, contents)
  }
}
