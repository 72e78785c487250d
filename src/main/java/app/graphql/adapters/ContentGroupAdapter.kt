/*
 * Builds the Html variant GetCmsProductsQuery.AsHtml1 from a JSON object. ModuleCardAdapter calls
 * it after a rewind when a child's __typename is Html, so name and displayName are read again
 * here. The nested contents object goes to Contents1Adapter.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentGroupAdapter : ResponseAdapter<GetCmsProductsQuery.AsHtml1> {
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "contents")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.AsHtml1 {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var contents: GetCmsProductsQuery.Contents1? = null
    while (true) {
      // Branch numbers are positions in RESPONSE_FIELDS, and unknown keys are skipped by
      // selectName. The loop stops when no keys are left.
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 ->
            contents = Contents1Adapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing __typename, name or displayName throws NullPointerException through !!. Only
    // contents may be null, either because the key is absent or because its value is JSON null.
    return GetCmsProductsQuery.AsHtml1(__typename!!, name!!, displayName!!, contents)
  }
}
