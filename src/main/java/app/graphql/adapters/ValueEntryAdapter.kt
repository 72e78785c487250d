package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

/**
 * PromotionAdapter reads its shortDescription with this adapter. "value" stays null when absent,
 * and any other index stops the loop.
 */
object ValueEntryAdapter : b_2<GetCmsProductsQuery.ShortDescription> {
  private val RESPONSE_NAMES = listOf(
    "value",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.ShortDescription {
    var value: String? = null

    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> value = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.ShortDescription(
      value = value,
    )
  }
}
