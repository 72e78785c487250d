package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object UrlTextAdapter6 : b_2<GetCmsProductsQuery.Cta> {
  /**
   * Index 0 is url and 1 is text. Both stay null if missing, so an empty object yields Cta with
   * both null.
   */
  private val RESPONSE_NAMES = listOf(
    "url",
    "text"
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.Cta {
    var url: String? = null
    var text: String? = null

    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> url = d_2.i.a(reader, customScalarAdapters)
        1 -> text = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Cta(
      url = url, text = text
    )
  }
}
