package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object SourceValueAdapter : b_2<GetCmsProductsQuery.Image3> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.Image3 {
    var src: String? = null

    loop@ while (true) {
      // Image3 takes only "src". An empty object gives src null, and a repeated key keeps the last
      // value.
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> src = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Image3(
      src = src,
    )
  }
}
