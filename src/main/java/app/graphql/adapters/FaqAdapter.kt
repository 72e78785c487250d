package app.graphql.adapters

import a3.b_2
import a3.d_2
import a3.o_2
import app.cms.products.GetCmsProductsQuery
import e3.f_2

object FaqAdapter : b_2<GetCmsProductsQuery.AsFaq1> {
  /**
   * The when branch indices below follow this order, so inserting a key means renumbering every
   * later branch.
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
    "cta"
  )

  override fun a(reader: f_2, customScalarAdapters: o_2): GetCmsProductsQuery.AsFaq1 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question? = null
    var answer: GetCmsProductsQuery.Answer? = null
    var loginState: GetCmsProductsQuery.LoginState1? = null
    var platform: GetCmsProductsQuery.Platform? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup1? = null
    var cta: GetCmsProductsQuery.Cta? = null

    // Each nested field has its own adapter, and cta reuses UrlTextAdapter6. Any index past 8
    // stops reading.
    loop@ while (true) {
      when (reader.u0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        1 -> name = d_2.a.a(reader, customScalarAdapters)
        2 -> displayName = d_2.a.a(reader, customScalarAdapters)
        3 -> question = d_2.b(d_2.d(QuestionAdapter)).a(reader, customScalarAdapters)
        4 -> answer = d_2.b(d_2.d(AnswerAdapter)).a(reader, customScalarAdapters)
        5 -> loginState = d_2.b(d_2.d(LoginState1Adapter)).a(reader, customScalarAdapters)
        6 -> platform = d_2.b(d_2.d(PlatformAdapter)).a(reader, customScalarAdapters)
        7 -> customerGroup = d_2.b(d_2.d(CustomerGroup1Adapter)).a(reader, customScalarAdapters)
        8 -> cta = d_2.b(d_2.d(UrlTextAdapter6)).a(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // The first three fields are required, and a missing one makes !! throw NullPointerException.
    // The rest may be null.
    return GetCmsProductsQuery.AsFaq1(
      typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta
    )
  }
}
