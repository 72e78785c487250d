/*
 * Parses a cross-sell JSON object into GetCmsProductsQuery.AsCrossSellMobile1; unlike the banner
 * and tile variants, this object carries a list of children. fromJson maps each key to its
 * RESPONSE_FIELDS index and hands every nested value to a dedicated adapter, among them
 * ModuleCardAdapter for each child and CategoryIconAdapter for the icon. Results are gathered in
 * locals and checked only once the loop ends, so keys may arrive in any order.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object CategoryNodeAdapter : ResponseAdapter<GetCmsProductsQuery.AsCrossSellMobile1> {
    /**
     * The order here differs from the banner and tile lists: cta2Andriod comes before ctaHuawei,
     * and image comes before the icon key. Keep the branch indices in step with this list.
     */
    private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "children", "title", "shortDescription_fded8062e9b7483f817dcf3528633cfa", "longDescription_30c6b3fd4cbb408b806e5efb791d7456", "discount", "ctaAndriod", "cta2Andriod", "ctaHuawei", "cta2Huawei","image","icon_06d5295ced2f4a549bf226228d113318","customerGroup","loginState")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsCrossSellMobile1 {
        var __typename: String? = null
        var name: String? = null
        var displayName: String? = null
        // The list type allows null entries, so a JSON null inside the children array survives as
        // a null element.
        var children: List<GetCmsProductsQuery.Child2?>? = null
        var title: GetCmsProductsQuery.Title2? = null
        var shortDescription: GetCmsProductsQuery.ShortDescription2? = null
        var longDescription: GetCmsProductsQuery.LongDescription2? = null
        var discount: GetCmsProductsQuery.Discount2? = null
        var ctaAndriod: GetCmsProductsQuery.CtaAndriod2? = null
        var cta2Andriod: GetCmsProductsQuery.Cta2Andriod2? = null
        var ctaHuawei: GetCmsProductsQuery.CtaHuawei2? = null
        var cta2Huawei: GetCmsProductsQuery.Cta2Huawei2? = null
        var image: GetCmsProductsQuery.Image2? = null
        var icon: GetCmsProductsQuery.Icon2? = null
        var customerGroup: GetCmsProductsQuery. CustomerGroup5? = null
        var loginState: GetCmsProductsQuery. LoginState5? = null
        while (true) {
            // Example: "ctaHuawei" selects 10 here but 8 in BannerAdapter, because children shifts
            // every later name by one and the Android and Huawei entries are swapped.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers each child object before ModuleCardAdapter parses it. list()
                // expects a JSON array here, and the list itself has no nullable() wrapper.
                3 -> children = ModuleCardAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
                4 -> title = CountValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                5 -> shortDescription = ValueAdapter14.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> longDescription = LongDescription2Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                7 -> discount = ValueAdapter5.obj().nullable().fromJson(reader, customScalarAdapters)
                8 -> ctaAndriod = UrlTextEntryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                9 -> cta2Andriod = UrlTextAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                10 -> ctaHuawei = HeaderLinkAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                11 -> cta2Huawei = UrlTextAdapter5.obj().nullable().fromJson(reader, customScalarAdapters)
                12 -> image = SourceEntryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                13 -> icon = CategoryIconAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                14 -> customerGroup = CustomerGroup5Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                15 -> loginState = LoginState5Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Four fields are required: a missing __typename, name, displayName or children makes the
        // !! throw NullPointerException. The remaining twelve may be null.
        return GetCmsProductsQuery.AsCrossSellMobile1(
            __typename = __typename!!,
            name = name!!,
            displayName = displayName!!,
            children = children!!,
            title = title,
            shortDescription = shortDescription,
            longDescription = longDescription,
            discount = discount,
            ctaAndriod = ctaAndriod,
            cta2Andriod = cta2Andriod,
            ctaHuawei = ctaHuawei,
            cta2Huawei = cta2Huawei,
            image = image,
            icon = icon,
            customerGroup = customerGroup,
            loginState = loginState
        )
    }
}
