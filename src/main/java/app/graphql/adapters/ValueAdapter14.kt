package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object ValueAdapter14 : b_2<GetCmsProductsQuery.ShortDescription2> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.ShortDescription2 {
    var value: String? = null

    // Only "value" is read. It stays null when absent, and a repeated key keeps the last value
    // read.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> value = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription2(
      value = value,
    )
  }
}
