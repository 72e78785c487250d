/*
 * Decodes the fields of one FAQ-shaped JSON object into GetCmsProductsQuery.AsFaq3, using the same
 * nine keys as FaqAdapter but different nested adapters and types, such as TextValueAdapter for
 * question and SidebarLinkAdapter for cta. Each nested value is read through obj().nullable(),
 * which opens the nested object around the inner adapter's call and passes JSON null through as
 * null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object FaqEntryAdapter : ResponseAdapter<GetCmsProductsQuery.AsFaq3> {
  /**
   * Positions 0 to 8 here are the values selectName returns and the branches below switch on; any
   * other result, such as -1, ends the loop.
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

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsFaq3 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question3? = null
    var answer: GetCmsProductsQuery.Answer3? = null
    var loginState: GetCmsProductsQuery.LoginState7? = null
    var platform: GetCmsProductsQuery.Platform3? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup7? = null
    var cta: GetCmsProductsQuery.Cta3? = null

    // A key seen twice is simply reassigned, so the last occurrence wins.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> question = TextValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> answer = ValueAdapter7.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> loginState = LoginState7Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
        6 -> platform = ValueAdapter6.obj().nullable().fromJson(reader, customScalarAdapters)
        7 -> customerGroup = CustomerGroup7Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> cta = SidebarLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // The three scalar fields must have arrived, because !! throws if any is still null, while the
    // six nested ones may stay null.
    return GetCmsProductsQuery.AsFaq3(
      __typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta, 
    )
  }
}
