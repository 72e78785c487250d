package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object UrlTextValueAdapter : b_2<GetCmsProductsQuery.CtaAndriod3> {
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.CtaAndriod3 {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      // The result is CtaAndriod3. url and text are null when absent, and any index besides 0 or 1
      // stops the loop.
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> url = d_2.i.a(reader, customScalarAdapters)
        1 -> text = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.CtaAndriod3(
      url = url, text = text
    )
  }
}
