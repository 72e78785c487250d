/*
 * Decodes one child entry whose concrete kind is given by __typename. The common fields are read
 * first; then, when the typename is Html, CrossSellMobile or Faq, the same object is decoded again
 * by the matching fragment adapter. The reader must be rewindable, which is why MenuItemAdapter
 * wraps this adapter with obj(true). The three typenames differ, so at most one fragment field
 * ends up non-null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes
import app.cms.products.GetCmsProductsQuery.AsCrossSellMobile3
import app.cms.products.GetCmsProductsQuery.AsFaq3
import app.cms.products.GetCmsProductsQuery.AsHtml2
import app.cms.products.GetCmsProductsQuery.Child4

internal object ContentItemAdapter : ResponseAdapter<Child4> {
    /**
     * Positions in this list match the when branches below, so reordering it without them would
     * store values in the wrong variables.
     */
    private val RESPONSE_NAMES = listOf("__typename", "name", "displayName")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Child4 {
        var __typename: String? = null
        var name: String? = null
        var displayName: String? = null
        var onHtml2: AsHtml2? = null
        var onFaq3: AsFaq3? = null
        var onCrossSellMobile3: AsCrossSellMobile3? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A fragment can only be chosen from the typename, so decoding fails at once when it is
        // absent.
        if (__typename == null) {
            throw IllegalStateException("__typename was not found")
        }

        // Each matching inline fragment re-reads the buffered object from its start
        if (possibleTypes("Html").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            // For example, __typename Html makes ContentPanelAdapter read the object from its
            // first field into onHtml2, while the CrossSellMobile and Faq checks stay false.
            reader.rewind()
            onHtml2 = ContentPanelAdapter.fromJson(reader, customScalarAdapters)
        }

        if (possibleTypes("CrossSellMobile").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onCrossSellMobile3 = BannerAdapter.fromJson(reader, customScalarAdapters)
        }

        if (possibleTypes("Faq").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onFaq3 = FaqEntryAdapter.fromJson(reader, customScalarAdapters)
        }

        return Child4(
            __typename = __typename, name = name!!, displayName = displayName!!, asHtml2 = onHtml2, asCrossSellMobile3 = onCrossSellMobile3, asFaq3 = onFaq3
        )
    }
}
