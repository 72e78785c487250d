/*
 * Turns one JSON object into GetCmsProductsQuery.AsFaq2 by matching each key against
 * RESPONSE_NAMES and storing the decoded value in a local until no more keys match. The required
 * texts are read with StringAdapter. The six optional parts go to ValueAdapter13, ValueAdapter4,
 * PriorityValueAdapter, ValueAdapter3, CustomerGroup4Adapter and LinkTextAdapter2, each wrapped so
 * that the nested object is opened for it and a JSON null becomes null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.json.JsonReader

object FaqItemAdapter : ResponseAdapter<GetCmsProductsQuery.AsFaq2> {
  /**
   * The index of a name in this list is the branch number in fromJson; for example "loginState" is
   * at 5, which routes it to PriorityValueAdapter.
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

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsFaq2 {
    var typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var question: GetCmsProductsQuery.Question2? = null
    var answer: GetCmsProductsQuery.Answer2? = null
    var loginState: GetCmsProductsQuery.LoginState4? = null
    var platform: GetCmsProductsQuery.Platform2? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup4? = null
    var cta: GetCmsProductsQuery.Cta2? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> question = ValueAdapter13.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> answer = ValueAdapter4.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> loginState = PriorityValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        6 -> platform = ValueAdapter3.obj().nullable().fromJson(reader, customScalarAdapters)
        7 -> customerGroup = CustomerGroup4Adapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> cta = LinkTextAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }
    // Construction fails with NullPointerException if __typename, name or displayName never
    // appeared, because each is forced with !!.
    return GetCmsProductsQuery.AsFaq2(
      __typename = typename!!, name = name!!, displayName = displayName!!, question = question,
      answer = answer, loginState = loginState, platform = platform, 
      customerGroup = customerGroup, cta = cta, 
    )
  }
}
