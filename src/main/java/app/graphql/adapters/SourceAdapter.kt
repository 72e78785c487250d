package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

/**
 * PromotionAdapter reads its icon field with this adapter.
 */
object SourceAdapter : b_2<GetCmsProductsQuery.IconSrc> {
  private val RESPONSE_NAMES = listOf(
    "src",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.IconSrc {
    var src: String? = null

    // Only "src" is read, and any other index ends the loop, so a missing key leaves src null.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> src = d_2.i.a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    return GetCmsProductsQuery.IconSrc(
      src = src,
    )
  }
}
