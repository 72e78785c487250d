/*
 * Parses one cross-sell JSON object into GetCmsProductsQuery.AsCrossSellMobile3. fromJson walks
 * the object's keys through selectName, which maps each key to its position in RESPONSE_FIELDS.
 * The three string fields are read with StringAdapter. Each nested field goes to its own object
 * adapter, such as BannerIconAdapter for the icon, wrapped so that a JSON null yields null. Every
 * field lives in a local of the call, so nothing is kept between parses.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object BannerAdapter : ResponseAdapter<GetCmsProductsQuery.AsCrossSellMobile3> {
    /**
     * Each name's index is its branch number in fromJson, so inserting or reordering names means
     * renumbering those branches. The suffixed description and icon keys must match the response
     * keys character for character.
     */
    private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "title", "shortDescription_fded8062e9b7483f817dcf3528633cfa", "longDescription_30c6b3fd4cbb408b806e5efb791d7456", "discount", "ctaAndriod", "ctaHuawei", "cta2Andriod", "cta2Huawei","icon_17e9bd8f08634d30bd9cc54842dd8009","image","customerGroup","loginState")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsCrossSellMobile3 {
        // Every local starts null, so a key absent from the response leaves its field null, and a
        // key that appears twice keeps the later value.
        var __typename: String? = null
        var name: String? = null
        var displayName: String? = null
        var title: GetCmsProductsQuery.Title3? = null
        var shortDescription: GetCmsProductsQuery.ShortDescription3? = null
        var longDescription: GetCmsProductsQuery.LongDescription3? = null
        var discount: GetCmsProductsQuery.Discount3? = null
        var ctaAndriod: GetCmsProductsQuery.CtaAndriod3? = null
        var ctaHuawei: GetCmsProductsQuery.CtaHuawei3? = null
        var cta2Andriod: GetCmsProductsQuery.Cta2Andriod3? = null
        var cta2Huawei: GetCmsProductsQuery.Cta2Huawei3? = null
        var icon: GetCmsProductsQuery.IconSrc2? = null
        var image: GetCmsProductsQuery.Image3? = null
        var customerGroup: GetCmsProductsQuery. CustomerGroup6? = null
        var loginState: GetCmsProductsQuery. LoginState6? = null
        while (true) {
            // Example: on the key "discount", selectName gives 6 and ValueAdapter8 reads the
            // nested object into discount.
            when (reader.selectName(RESPONSE_FIELDS)) {
                // Unlike the nullable wrappers below, StringAdapter does not accept a JSON null
                // for the three string fields.
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj() reads the value as a nested JSON object, and nullable() lets a JSON null
                // become Kotlin null without calling the inner adapter.
                3 -> title = RankValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                4 -> shortDescription = ValueItemAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                5 -> longDescription = LongDescription3Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> discount = ValueAdapter8.obj().nullable().fromJson(reader, customScalarAdapters)
                7 -> ctaAndriod = UrlTextValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                8 -> ctaHuawei = SidebarLinkAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                9 -> cta2Andriod = UrlTextAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                10 -> cta2Huawei = FooterLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                11 -> icon = BannerIconAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                12 -> image  = SourceValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                13 -> customerGroup  = CustomerGroup6Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                14 -> loginState  = LoginState6Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // __typename, name and displayName are required: if any was never read, the !! throws
        // NullPointerException and no object is built. All other fields may be null.
        return GetCmsProductsQuery.AsCrossSellMobile3(
            __typename = __typename!!,
                name = name!!,
                displayName = displayName!!,
                title = title,
                shortDescription = shortDescription,
                longDescription = longDescription,
                discount = discount,
                ctaAndriod = ctaAndriod,
                ctaHuawei = ctaHuawei,
                cta2Andriod = cta2Andriod,
                cta2Huawei = cta2Huawei,
                icon = icon,
            image = image,
            customerGroup = customerGroup,
            loginState = loginState

        )
    }
}
