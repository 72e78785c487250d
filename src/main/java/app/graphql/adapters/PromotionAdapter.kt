/*
 * Decodes a cross-sell object into GetCmsProductsQuery.AsCrossSellMobile from fifteen possible
 * keys. fromJson loops over selectName and stores each value in a matching local. __typename, name
 * and displayName are read as required strings, and the twelve other fields each go to their own
 * nested adapter through obj().nullable(). Once the loop ends, the locals are passed by name to
 * the constructor, where only the three required strings are checked.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object PromotionAdapter : ResponseAdapter<GetCmsProductsQuery.AsCrossSellMobile> {
  /**
   * These keys must match the response keys exactly, suffixes included; a key that differs by one
   * character never gets its index from selectName, so its field stays null without any error.
   */
  private val RESPONSE_NAMES = listOf(
    "__typename",
    "name",
    "displayName",
    "title",
    "shortDescription_fded8062e9b7483f817dcf3528633cfa", 
    "longDescription_30c6b3fd4cbb408b806e5efb791d7456", 
    "discount",
    "ctaAndriod", 
    "ctaHuawei" ,
    "cta2Andriod" ,
    "cta2Huawei" , 
    "icon_17e9bd8f08634d30bd9cc54842dd8009", 
    "image",
    "customerGroup"  ,
    "loginState",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsCrossSellMobile {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var title: GetCmsProductsQuery.Title? = null
    var shortDescription: GetCmsProductsQuery.ShortDescription? = null
    var longDescription: GetCmsProductsQuery.LongDescription? = null
    var discount: GetCmsProductsQuery.Discount? = null
    var ctaAndriod: GetCmsProductsQuery.CtaAndriod? = null
    var ctaHuawei: GetCmsProductsQuery.CtaHuawei? = null
    var cta2Andriod: GetCmsProductsQuery.Cta2Andriod? = null
    var cta2Huawei: GetCmsProductsQuery.Cta2Huawei? = null
    // The suffixed icon key sits at index 11, so branch 11 fills this local, which is decoded by
    // SourceAdapter and passed on as icon.
    var icon: GetCmsProductsQuery.IconSrc? = null
    var image: GetCmsProductsQuery.Image4? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup? = null
    var loginState: GetCmsProductsQuery.LoginState? = null

    // Branches 0 to 14 mirror the list order above; any other return value, such as -1, breaks
    // out, and a repeated key overwrites the earlier value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> title = OrderValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> shortDescription = ValueEntryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> longDescription = LongDescriptionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        6 -> discount = ValueAdapter11.obj().nullable().fromJson(reader, customScalarAdapters)
        7 -> ctaAndriod = LinkTextAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> ctaHuawei = TermsLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        9 -> cta2Andriod = UrlTextAdapter3.obj().nullable().fromJson(reader, customScalarAdapters)
        10 -> cta2Huawei = HeaderLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        11 -> icon = SourceAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        12 -> image = SourceValueAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
        13 -> customerGroup = CustomerGroupAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        14 -> loginState = LoginStateAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // Only __typename, name and displayName are forced with !!; if the object held, say, only
    // title and image, this would throw NullPointerException on __typename.
    return GetCmsProductsQuery.AsCrossSellMobile(
      __typename = typename!!, name = name!!, displayName = displayName!!, title = title,
      shortDescription = shortDescription, longDescription = longDescription, 
      discount = discount, ctaAndriod = ctaAndriod, ctaHuawei = ctaHuawei,
      cta2Andriod = cta2Andriod, cta2Huawei = cta2Huawei, icon = icon, image = image,
      customerGroup = customerGroup, loginState = loginState, 
    )
  }
}
