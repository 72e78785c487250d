/*
 * Builds one GetCmsProductsQuery.AsFaq1 from the JSON object the reader is already positioned
 * inside. fromJson keeps asking selectName which entry of RESPONSE_NAMES comes next and dispatches
 * on that index. The three text fields use StringAdapter, and the six nested fields each go to
 * another adapter wrapped in obj() and nullable(), so a JSON null there yields null. Values
 * collect in locals and become the result only after the loop ends.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object FaqAdapter : ResponseAdapter<GetCmsProductsQuery.AsFaq1> {
  /**
   * selectName returns a position in this list, and the when branches are keyed by those
   * positions, so adding or reordering a name here means renumbering the branches too.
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

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsFaq1 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question? = null
    var answer: GetCmsProductsQuery.Answer? = null
    var loginState: GetCmsProductsQuery.LoginState1? = null
    var platform: GetCmsProductsQuery.Platform? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup1? = null
    var cta: GetCmsProductsQuery.Cta? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> question = BadgeValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> answer = ValueAdapter10.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> loginState = LabelValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        6 -> platform = ValueAdapter9.obj().nullable().fromJson(reader, customScalarAdapters)
        7 -> customerGroup = CustomerGroup1Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> cta = UrlTextAdapter6.obj().nullable().fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // __typename, name and displayName are forced with !!, so an object lacking any of them throws
    // NullPointerException instead of returning; a missing nested field simply stays null.
    return GetCmsProductsQuery.AsFaq1(
      __typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta
    )
  }
}
