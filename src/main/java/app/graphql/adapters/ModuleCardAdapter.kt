/*
 * Turns one child entry into GetCmsProductsQuery.Child2 in two passes. The first pass reads the
 * shared keys __typename, name and displayName. Then, for each type condition that __typename
 * satisfies, the reader is rewound and a type-specific adapter parses the whole object again.
 * ContentGroupAdapter handles Html, TileAdapter handles CrossSellMobile and FaqItemAdapter handles
 * Faq. The result holds the shared fields plus whichever variant was filled.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes

object ModuleCardAdapter : ResponseAdapter<GetCmsProductsQuery.Child2> {
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.Child2 {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var asFaq: GetCmsProductsQuery.AsFaq2? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The type conditions below need __typename, so a missing one is reported at once with
    // error(), which throws IllegalStateException, before any rewind.
    if (__typename == null) {
      error("__typename was not found")
    }
    // Each matching type condition re-reads the buffered object from the start.
    var asHtml: GetCmsProductsQuery.AsHtml1? = null
    // Each condition names exactly one type, so a given __typename matches at most one of the
    // three. For example, "Faq" leaves asHtml and asCrossSellMobile null and sets only asFaq,
    // while any other typename leaves all three null.
    if (possibleTypes("Html").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asHtml = ContentGroupAdapter.fromJson(reader, customScalarAdapters)
    }
    var asCrossSellMobile: GetCmsProductsQuery.AsCrossSellMobile2? = null
    if (possibleTypes("CrossSellMobile").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asCrossSellMobile = TileAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Faq").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asFaq = FaqItemAdapter.fromJson(reader, customScalarAdapters)
    }
    // After the error() check, __typename is smart-cast to non-null. name and displayName still
    // throw NullPointerException through !! if they never appeared.
    return GetCmsProductsQuery.Child2(__typename, name!!, displayName!!, asHtml,
        asCrossSellMobile, asFaq)
  }
}
