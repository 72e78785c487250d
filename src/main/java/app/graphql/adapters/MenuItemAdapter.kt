/*
 * Decodes one menu entry into a Child3. It reads __typename, name, displayName and a children
 * array whose elements go through ContentItemAdapter. It then re-reads the same object through
 * ContentBlockAdapter when __typename is Faq, or through CategoryNodeAdapter when it is
 * CrossSellMobile. CategoryAdapter wraps this adapter with obj(true), so the rewind calls below
 * have a buffered object to return to.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import app.cms.products.GetCmsProductsQuery.AsCrossSellMobile1
import app.cms.products.GetCmsProductsQuery.AsFaq
import app.cms.products.GetCmsProductsQuery.Child3
import app.cms.products.GetCmsProductsQuery.Child4

internal object MenuItemAdapter : ResponseAdapter<Child3> {
    private val RESPONSE_NAMES = listOf("__typename", "name", "displayName", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Child3 {
        var __typename: String? = null
        var name: String? = null
        var displayName: String? = null
        var children: List<GetCmsProductsQuery.Child4?>? = null
        var onFaq: AsFaq? = null
        var onCrossSellMobile1: AsCrossSellMobile1? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
                // Elements are buffered because ContentItemAdapter rewinds to decode its own
                // fragments; JSON null elements are kept as null entries.
                3 -> children = ContentItemAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without a typename neither fragment check can run, so decoding stops with an
        // IllegalStateException.
        if (__typename == null) {
            throw IllegalStateException("__typename was not found")
        }

        // Each matching inline fragment re-reads the buffered object from its start
        if (possibleTypes("Faq").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            // With __typename Faq, onFaq is filled and onCrossSellMobile1 stays null; any other
            // typename, such as Html, leaves both null.
            reader.rewind()
            onFaq = ContentBlockAdapter.fromJson(reader, customScalarAdapters)
        }

        if (possibleTypes("CrossSellMobile").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onCrossSellMobile1 = CategoryNodeAdapter.fromJson(reader, customScalarAdapters)
        }

        // name, displayName and children must all have been present, or the !! checks throw
        // NullPointerException.
        return Child3(
            __typename = __typename, name = name!!, displayName = displayName!!, children = children!!, asFaq = onFaq, asCrossSellMobile1 = onCrossSellMobile1
        )
    }
}
