package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object ValueItemAdapter : b_2<GetCmsProductsQuery.ShortDescription3> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.ShortDescription3 {
    var value: String? = null

    loop@ while (true) {
      // "value" goes into ShortDescription3 and stays null if absent. Any other index stops the
      // loop.
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> value = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription3(
      value = value,
    )
  }
}
