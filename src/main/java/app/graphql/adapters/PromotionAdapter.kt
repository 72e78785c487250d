package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

/**
 * Reads one AsCrossSellMobile object from the response. The order of RESPONSE_NAMES fixes the
 * index each when branch below matches.
 */
object PromotionAdapter : b_2<GetCmsProductsQuery.AsCrossSellMobile> {
  /**
   * Keys are matched exactly as written, including the suffixed names and the "Andriod" spellings.
   * Reordering or renaming one shifts or breaks the branch it maps to.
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

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.AsCrossSellMobile {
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
    var icon: GetCmsProductsQuery.IconSrc? = null
    var image: GetCmsProductsQuery.Image4? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup? = null
    var loginState: GetCmsProductsQuery.LoginState? = null

    // Keys may arrive in any order, and a key seen twice keeps its last value. Any index outside
    // 0..14 ends the loop.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        1 -> name = d_2.a.a(reader, customScalarAdapters)
        2 -> displayName = d_2.a.a(reader, customScalarAdapters)
        3 -> title = d_2.b(d_2.d(TitleAdapter)).a(reader, customScalarAdapters)
        4 -> shortDescription = d_2.b(d_2.d(ValueEntryAdapter)).a(reader, customScalarAdapters)
        5 -> longDescription = d_2.b(d_2.d(LongDescriptionAdapter)).a(reader, customScalarAdapters)
        6 -> discount = d_2.b(d_2.d(DiscountAdapter)).a(reader, customScalarAdapters)
        7 -> ctaAndriod = d_2.b(d_2.d(CtaAndriodAdapter)).a(reader, customScalarAdapters)
        8 -> ctaHuawei = d_2.b(d_2.d(CtaHuaweiAdapter)).a(reader, customScalarAdapters)
        9 -> cta2Andriod = d_2.b(d_2.d(Cta2AndriodAdapter)).a(reader, customScalarAdapters)
        10 -> cta2Huawei = d_2.b(d_2.d(Cta2HuaweiAdapter)).a(reader, customScalarAdapters)
        11 -> icon = d_2.b(d_2.d(SourceAdapter)).a(reader, customScalarAdapters)
        12 -> image = d_2.b(d_2.d(Image4Adapter)).a(reader, customScalarAdapters)
        13 -> customerGroup = d_2.b(d_2.d(CustomerGroupAdapter)).a(reader, customScalarAdapters)
        14 -> loginState = d_2.b(d_2.d(LoginStateAdapter)).a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // typename, name and displayName must have been read, or !! throws NullPointerException. All
    // other fields stay null when their key is absent.
    return GetCmsProductsQuery.AsCrossSellMobile(
      typename = typename!!, name = name!!, displayName = displayName!!, title = title,
      shortDescription = shortDescription, longDescription = longDescription, 
      discount = discount, ctaAndriod = ctaAndriod, ctaHuawei = ctaHuawei,
      cta2Andriod = cta2Andriod, cta2Huawei = cta2Huawei, icon = icon, image = image,
      customerGroup = customerGroup, loginState = loginState, 
    )
  }
}
