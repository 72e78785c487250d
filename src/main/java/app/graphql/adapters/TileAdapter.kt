/*
 * Parses a tile-style cross-sell JSON object into GetCmsProductsQuery.AsCrossSellMobile2. fromJson
 * reads keys in whatever order they arrive and uses selectName to find each key's index in
 * RESPONSE_FIELDS. Nested objects go to per-field adapters such as TileShortDescriptionAdapter and
 * TileIconAdapter. Only the three string fields are required, and they are checked after the loop,
 * once every key has been consumed.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object TileAdapter : ResponseAdapter<GetCmsProductsQuery.AsCrossSellMobile2> {
    /**
     * This list has the same names and order as BannerAdapter's list, so the branch indices are
     * identical. The suffixed keys must match the response exactly, and any edit to this list
     * needs the branches renumbered.
     */
    private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "title",  "shortDescription_fded8062e9b7483f817dcf3528633cfa", "longDescription_30c6b3fd4cbb408b806e5efb791d7456", "discount", "ctaAndriod", "ctaHuawei", "cta2Andriod", "cta2Huawei","icon_17e9bd8f08634d30bd9cc54842dd8009","image","customerGroup","loginState")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsCrossSellMobile2 {
        var __typename: String? = null
        var name: String? = null
        var displayName: String? = null
        // Each nested field starts null and stays null unless its key appears with a non-null
        // object.
        var title: GetCmsProductsQuery.Title1? = null
        var shortDescription: GetCmsProductsQuery.ShortDescription1? = null
        var longDescription: GetCmsProductsQuery.LongDescription1? = null
        var discount: GetCmsProductsQuery.Discount1? = null
        var ctaAndriod: GetCmsProductsQuery.CtaAndriod1? = null
        var ctaHuawei: GetCmsProductsQuery.CtaHuawei1? = null
        var cta2Andriod: GetCmsProductsQuery.Cta2Andriod1? = null
        var cta2Huawei: GetCmsProductsQuery.Cta2Huawei1? = null
        var icon: GetCmsProductsQuery.IconSrc1? = null
        var image: GetCmsProductsQuery.Image1? = null
        var customerGroup: GetCmsProductsQuery. CustomerGroup3? = null
        var loginState: GetCmsProductsQuery. LoginState3? = null
        while (true) {
            // Example: the key "loginState" gives index 14, which reads the object with
            // WeightValueAdapter into a LoginState3.
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj() treats the value as a nested JSON object, and nullable() turns a JSON null
                // into null before the inner adapter runs.
                3 -> title = ValueWrapperAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                4 -> shortDescription = TileShortDescriptionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                5 -> longDescription = LongDescription1Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> discount = ValueAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                7 -> ctaAndriod = UrlTextItemAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                8 -> ctaHuawei = FooterLinkAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                9 -> cta2Andriod = Cta2AndriodAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                10 -> cta2Huawei = UrlTextAdapter4.obj().nullable().fromJson(reader, customScalarAdapters)
                11 -> icon = TileIconAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                12 -> image = SourceItemAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                13 -> customerGroup = CustomerGroup3Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
                14 -> loginState = WeightValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename, name or displayName makes the !! throw NullPointerException, which
        // ends the parse. The twelve other fields pass through as read, null included.
        return GetCmsProductsQuery.AsCrossSellMobile2(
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
