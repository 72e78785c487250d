/*
 * Reads an object holding one optional value string into a LoginState7; a JSON null or a missing
 * value field gives value = null.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.cms.products.GetCmsProductsQuery.LoginState7

internal object LoginState7Adapter : ResponseAdapter<LoginState7> {
    private val RESPONSE_NAMES = listOf("value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginState7 {
        var value: String? = null

        while (true) {
            // The single entry in RESPONSE_NAMES makes 0 the only index stored; every other
            // selectName result stops the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return LoginState7(
            value = value
        )
    }
}
