/*
 * Runs GetCmsProductsQuery through the Apollo client as an RxJava Single and turns the returned
 * folder tree into a list of NavGroup objects. queryItems walks three levels of children. Each
 * top-level child becomes a NavGroup, each of its children becomes a parent HelpItem built from
 * its CrossSellMobile1 fragment, and each grandchild becomes a child HelpItem. convertEntity picks
 * a fill helper by the runtime type of the fragment. The isHuawei flag, passed down from
 * queryItems, decides which pair of call-to-action links the cross-sell helpers copy.
 */
package com.dormevio.android.aalib

import app.cms.products.GetCmsProductsQuery
import app.help.content.CtaAction
import app.help.content.HelpItem
import app.help.content.NavGroup
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Single

/**
 * Holds no state besides the client, so queryItems can be called any number of times and builds a
 * new Single on each call.
 */
class ApolloMapper (private val apolloClient: ApolloClient)
{
    /**
     * Copies a CrossSellMobile3 fragment into the item. With a null fragment every copied field
     * becomes null, but cta and cta2 are still set to new, empty CtaAction objects.
     */
    private fun fillStatusFields(isHuawei: Boolean, item: HelpItem, crossSell3: GetCmsProductsQuery.AsCrossSellMobile3?) {
        item.name = crossSell3?.name
        item.displayName = crossSell3?.displayName
        item.title = crossSell3?.title?.value
        item.shortDesc = crossSell3?.shortDescription?.value
        item.longDesc = crossSell3?.longDescription?.value
        item.discount = crossSell3?.discount?.value
        item.icon = crossSell3?.icon?.src
        item.image = crossSell3?.image?.src
        // true takes the ctaHuawei and cta2Huawei links; false takes ctaAndriod and cta2Andriod.
        if (isHuawei) {
            val cta = CtaAction()
            cta.ctaUrl = crossSell3?.ctaHuawei?.url
            cta.ctaText = crossSell3?.ctaHuawei?.text
            item.cta = cta
            val cta2 = CtaAction()
            cta2.ctaUrl = crossSell3?.cta2Huawei?.url
            cta2.ctaText = crossSell3?.cta2Huawei?.text
            item.cta2 = cta2
        } else {
            val cta = CtaAction()
            cta.ctaUrl = crossSell3?.ctaAndriod?.url
            cta.ctaText = crossSell3?.ctaAndriod?.text
            item.cta = cta
            val cta2 = CtaAction()
            cta2.ctaUrl = crossSell3?.cta2Andriod?.url
            cta2.ctaText = crossSell3?.cta2Andriod?.text
            item.cta2 = cta2
        }
        item.loginState = crossSell3?.loginState?.value
        item.customerGroup = crossSell3?.customerGroup?.value
    }

    /**
     * Only name, displayName and longDesc are set, with the HTML contents value going into
     * longDesc.
     */
    private fun fillSimpleFields(item: HelpItem, asHtml: GetCmsProductsQuery.AsHtml2?) {
        item.name = asHtml?.name
        item.displayName = asHtml?.displayName
        item.longDesc = asHtml?.contents?.value
    }

    /**
     * Maps an FAQ fragment: a single cta with no cta2 and no platform-specific choice, the
     * question and answer text, and the login, platform and customer-group values.
     */
    private fun fillVehicleFields(item: HelpItem, faq: GetCmsProductsQuery.AsFaq3?) {
        item.name = faq?.name
        item.displayName = faq?.displayName
        val cta = CtaAction()
        cta.ctaUrl = faq?.cta?.url
        cta.ctaText = faq?.cta?.text
        item.cta = cta
        item.question = faq?.question?.value
        item.answer = faq?.answer?.value
        item.loginState = faq?.loginState?.value
        item.platform = faq?.platform?.value
        item.customerGroup = faq?.customerGroup?.value
    }

    /**
     * Same mapping as fillStatusFields but for the CrossSellMobile1 fragment used for parent
     * items. The one difference is that icon is read from icon.value rather than icon.src.
     */
    private fun fillDetailFields(isHuawei: Boolean, item: HelpItem, crossSell1: GetCmsProductsQuery.AsCrossSellMobile1?) {
        item.name = crossSell1?.name
        item.displayName = crossSell1?.displayName
        item.title = crossSell1?.title?.value
        item.shortDesc = crossSell1?.shortDescription?.value
        item.longDesc = crossSell1?.longDescription?.value
        item.discount = crossSell1?.discount?.value
        item.icon = crossSell1?.icon?.value
        item.image = crossSell1?.image?.src

        if (!isHuawei) {
            val cta = CtaAction()
            cta.ctaUrl = crossSell1?.ctaAndriod?.url
            cta.ctaText = crossSell1?.ctaAndriod?.text
            item.cta = cta

            val cta2 = CtaAction()
            cta2.ctaUrl = crossSell1?.cta2Andriod?.url
            cta2.ctaText = crossSell1?.cta2Andriod?.text
            item.cta2 = cta2
        } else {
            val cta = CtaAction()
            cta.ctaUrl = crossSell1?.ctaHuawei?.url
            cta.ctaText = crossSell1?.ctaHuawei?.text
            item.cta = cta

            val cta2 = CtaAction()
            cta2.ctaUrl = crossSell1?.cta2Huawei?.url
            cta2.ctaText = crossSell1?.cta2Huawei?.text
            item.cta2 = cta2
        }

        item.loginState = crossSell1?.loginState?.value
        item.customerGroup = crossSell1?.customerGroup?.value
    }

    /**
     * Dispatches on the runtime type of content. A null or unrecognised value matches no branch,
     * so the result is a HelpItem with no fields filled.
     */
    private fun convertEntity(isHuawei: Boolean, content: Any?) : HelpItem {

        val item = HelpItem()

        if (content is GetCmsProductsQuery.AsCrossSellMobile1)
        {
            fillDetailFields(isHuawei, item, content)
        }
        else if (content is GetCmsProductsQuery.AsCrossSellMobile3)
        {
            fillStatusFields(isHuawei, item, content)
        }
        else if (content is GetCmsProductsQuery.AsFaq3)
        {
            fillVehicleFields(item, content)
        }
        else if (content is GetCmsProductsQuery.AsHtml2)
        {
            fillSimpleFields(item, content)
        }

        return item
    }

    /**
     * Query the apollo client and return all the items
     */
    fun queryItems(isHuawei: Boolean) : Single<List<NavGroup>> {

        val cmsProducts = apolloClient.query(GetCmsProductsQuery()).rxSingle()
            .flatMap { apolloResult ->
                val groups = mutableListOf<NavGroup>()

                val cGroups = apolloResult.data
                // When the response has no data the let block is skipped and an empty list is
                // emitted.
                cGroups?.let { cGroup ->
                    for(pc in cGroup.folder?.children!!) {
                        val nGroup = NavGroup()
                        val helpList = mutableListOf<HelpItem>()

                        for(pg in pc?.children!!) {
                            val entities = mutableListOf<HelpItem>()
                            var parent = HelpItem()

                            for (pe in pg?.children!!) {
                                var item = HelpItem()
                                // The three checks run in order on the same Child4, so if more
                                // than one fragment is non-null the last one wins: Html2 over
                                // CrossSellMobile3 over Faq3. A child that is not a Child4, or has
                                // none of these fragments, still adds an empty HelpItem, keeping
                                // entities the same length as children.
                                if (pe is GetCmsProductsQuery.Child4) {
                                    pe.asFaq3?.let {asFaq -> item = convertEntity(isHuawei, asFaq )}
                                }
                                if (pe is GetCmsProductsQuery.Child4) {
                                    pe.asCrossSellMobile3?.let {asCrossSell -> item = convertEntity(isHuawei, asCrossSell)}
                                }
                                if (pe is GetCmsProductsQuery.Child4) {
                                    pe.asHtml2?.let { asHtml ->item = convertEntity(isHuawei, asHtml)}
                                }
                                entities.add(item)
                            }

                            // The parent is built from the group's own CrossSellMobile1 fragment,
                            // then its name and displayName are overwritten with the group's. As a
                            // result, the fragment's name and displayName never reach the result.
                            parent = convertEntity(isHuawei, pg.asCrossSellMobile1)
                            parent.children = entities
                            parent.name = pg?.name
                            parent.displayName = pg?.displayName
                            helpList.add(parent)
                        }

                        nGroup.name = pc.name
                        nGroup.children = helpList
                        groups.add(nGroup)
                    }
                }
                Single.just<List<NavGroup>>(groups) }
        return cmsProducts
    }
}
