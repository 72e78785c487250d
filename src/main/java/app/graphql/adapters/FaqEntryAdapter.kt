package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object FaqEntryAdapter : b_2<GetCmsProductsQuery.AsFaq3> {
  /**
   * A key's position in this list is the index the when below switches on, so the two must change
   * together.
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

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.AsFaq3 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question3? = null
    var answer: GetCmsProductsQuery.Answer3? = null
    var loginState: GetCmsProductsQuery.LoginState7? = null
    var platform: GetCmsProductsQuery.Platform3? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup7? = null
    var cta: GetCmsProductsQuery.Cta3? = null

    // Nested fields use the numbered 3 and 7 adapters, not those of FaqAdapter or FaqItemAdapter.
    // Any index outside 0..8 ends reading.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        1 -> name = d_2.a.a(reader, customScalarAdapters)
        2 -> displayName = d_2.a.a(reader, customScalarAdapters)
        3 -> question = d_2.b(d_2.d(Question3Adapter)).a(reader, customScalarAdapters)
        4 -> answer = d_2.b(d_2.d(Answer3Adapter)).a(reader, customScalarAdapters)
        5 -> loginState = d_2.b(d_2.d(LoginState7Adapter)).a(reader, customScalarAdapters)
        6 -> platform = d_2.b(d_2.d(Platform3Adapter)).a(reader, customScalarAdapters)
        7 -> customerGroup = d_2.b(d_2.d(CustomerGroup7Adapter)).a(reader, customScalarAdapters)
        8 -> cta = d_2.b(d_2.d(Cta3Adapter)).a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // !! throws NullPointerException if typename, name or displayName was not read. Other fields
    // default to null.
    return GetCmsProductsQuery.AsFaq3(
      typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta, 
    )
  }
}
