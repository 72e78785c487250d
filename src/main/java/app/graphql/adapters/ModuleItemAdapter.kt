/*
 * Turns one element of the Faq children list into GetCmsProductsQuery.Child1 in two passes. The
 * first pass reads the shared keys __typename, name and displayName. Then, for each type condition
 * that __typename meets, the reader is rewound and the whole object is parsed again: by
 * ContentBannerAdapter for Html, PromotionAdapter for CrossSellMobile and FaqAdapter for Faq. The
 * rewinds rely on the obj(true) wrapper in ContentBlockAdapter, which buffers each element.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes

object ModuleItemAdapter : ResponseAdapter<GetCmsProductsQuery.Child1> {
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCmsProductsQuery.Child1 {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var asFaq: GetCmsProductsQuery.AsFaq1? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // __typename is required to evaluate the type conditions, so its absence fails here with
    // error(), which throws IllegalStateException, before any variant is read.
    if (__typename == null) {
      error("__typename was not found")
    }
    // Each matching type condition re-reads the buffered object from the start.
    var asHtml: GetCmsProductsQuery.AsHtml? = null
    // The three checks each name a single type, so at most one variant is set. For example, "Html"
    // fills asHtml and leaves asCrossSellMobile and asFaq null, while an unrecognised typename
    // leaves all three null.
    if (possibleTypes("Html").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asHtml = ContentBannerAdapter.fromJson(reader, customScalarAdapters)
    }
    var asCrossSellMobile: GetCmsProductsQuery.AsCrossSellMobile? = null
    if (possibleTypes("CrossSellMobile").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asCrossSellMobile = PromotionAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Faq").evaluate(customScalarAdapters.adapterContext.variables(),
        __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      asFaq = FaqAdapter.fromJson(reader, customScalarAdapters)
    }
    // __typename is non-null here after the error() check. name and displayName throw
    // NullPointerException through !! if they were absent in the first pass.
    return GetCmsProductsQuery.Child1(__typename, name!!, displayName!!, asHtml,
        asCrossSellMobile, asFaq)
  }
}
