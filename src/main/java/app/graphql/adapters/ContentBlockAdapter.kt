/*
 * Builds the Faq variant of a CMS entry, GetCmsProductsQuery.AsFaq, by reading each known key and
 * handing nested objects to a per-type adapter. Children are read as a list, and each entry goes
 * through ModuleItemAdapter wrapped in obj(true). That wrapper buffers the entry so
 * ModuleItemAdapter can rewind and read it again for its type conditions. Every other nested field
 * uses one adapter wrapped in nullable(), so a JSON null in that field gives null.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentBlockAdapter : ResponseAdapter<GetCmsProductsQuery.AsFaq> {
  /**
   * Each position in this list is the when branch number below, so adding or reordering a key
   * means renumbering those branches to match.
   */
  private val RESPONSE_FIELDS = listOf("__typename", "name", "displayName", "children", "question", "answer", "loginState", "platform", "customerGroup", "cta")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.AsFaq {
    var __typename: String? = null
    var name: String? = null
    var displayName: String? = null
    var children: List<GetCmsProductsQuery.Child1?>? = null
    var question: GetCmsProductsQuery.Question1? = null
    var answer: GetCmsProductsQuery.Answer1? = null
    var loginState: GetCmsProductsQuery.LoginState2? = null
    var platform: GetCmsProductsQuery.Platform1? = null
    var customerGroup: GetCmsProductsQuery.CustomerGroup2? = null
    var cta: GetCmsProductsQuery.Cta1? = null
    while (true) {
      when (reader.selectName(RESPONSE_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> displayName = StringAdapter.fromJson(reader, customScalarAdapters)
        // The array itself is required, but any element may be JSON null. obj(true) is needed
        // because ModuleItemAdapter calls reader.rewind(), which only works on a buffered object.
        3 ->
            children = ModuleItemAdapter.obj(true).nullable().list()
                .fromJson(reader, customScalarAdapters)
        4 ->
            question = ValueAdapter12.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        5 ->
            answer = ValueAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        6 ->
            loginState = TitleValueAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        7 ->
            platform = Platform1Adapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
        8 ->
            customerGroup =
                CustomerGroup2Adapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
        // Like the four fields above it, cta is optional and stays null when the key is missing or
        // JSON null.
        9 -> cta = LinkAdapter.obj().nullable()
        .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Only __typename, name, displayName and children are required, and a missing one throws
    // NullPointerException through !!. If a key repeats in the JSON, the later value overwrites
    // the earlier one.
    return GetCmsProductsQuery.AsFaq(__typename!!, name!!, displayName!!, children!!, question,
        answer, loginState, platform, customerGroup, cta)
  }
}
