package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object SourceItemAdapter : b_2<GetCmsProductsQuery.Image1> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.Image1 {
    var src: String? = null

    loop@ while (true) {
      // Only "src" is read into Image1, so an empty object yields Image1 with src null.
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> src = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.Image1(
      src = src,
    )
  }
}
