package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object FaqItemAdapter : b_2<GetCmsProductsQuery.AsFaq2> {
  /**
   * Keys must line up with the when branch numbers. "cta" at index 8 is read by Cta2Adapter.
   */
  private val RESPONSE_NAMES = listOf(
    "__typename",
    "name",
    "displayName",
    "question",
    "answer",
    "loginState", 
    "platform",
    "customerGroup", 
    "cta",
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.AsFaq2 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question2? = null
    var answer: GetCmsProductsQuery.Answer2? = null
    var loginState: GetCmsProductsQuery.LoginState4? = null
    var platform: GetCmsProductsQuery.Platform2? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup4? = null
    var cta: GetCmsProductsQuery.Cta2? = null

    // Fields may come in any order, and a duplicate key overwrites the earlier value. An unmatched
    // index ends the loop.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        1 -> name = d_2.a.a(reader, customScalarAdapters)
        2 -> displayName = d_2.a.a(reader, customScalarAdapters)
        3 -> question = d_2.b(d_2.d(Question2Adapter)).a(reader, customScalarAdapters)
        4 -> answer = d_2.b(d_2.d(Answer2Adapter)).a(reader, customScalarAdapters)
        5 -> loginState = d_2.b(d_2.d(LoginState4Adapter)).a(reader, customScalarAdapters)
        6 -> platform = d_2.b(d_2.d(Platform2Adapter)).a(reader, customScalarAdapters)
        7 -> customerGroup = d_2.b(d_2.d(CustomerGroup4Adapter)).a(reader, customScalarAdapters)
        8 -> cta = d_2.b(d_2.d(Cta2Adapter)).a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // typename, name and displayName are asserted non-null with !!, which throws
    // NullPointerException if the object lacked them.
    return GetCmsProductsQuery.AsFaq2(
      typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta, 
    )
  }
}
