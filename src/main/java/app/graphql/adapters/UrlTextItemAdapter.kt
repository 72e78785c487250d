package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object UrlTextItemAdapter : b_2<GetCmsProductsQuery.CtaAndriod1> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.CtaAndriod1 {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      // These are the same two keys as UrlTextAdapter6, but the result is CtaAndriod1. Each field
      // stays null if its key never arrives.
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> url = d_2.i.a(reader, customScalarAdapters)
        1 -> text = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.CtaAndriod1(
      url = url, text = text
    )
  }
}
