/*
 * Reads one JSON object with a required name string and a required children array into a Child,
 * and hands each array element to MenuItemAdapter.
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
import app.cms.products.GetCmsProductsQuery.Child
import app.cms.products.GetCmsProductsQuery.Child3

internal object CategoryAdapter : ResponseAdapter<Child> {
    private val RESPONSE_NAMES = listOf("name", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Child {
        var name: String? = null
        var children: List<GetCmsProductsQuery.Child3?>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // Elements use a buffered object adapter because MenuItemAdapter rewinds the
                // reader to decode its inline fragments; a JSON null element stays null in the
                // list.
                1 -> children = MenuItemAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing name or children field makes the !! checks throw NullPointerException here.
        return Child(
            name = name!!, children = children!!
        )
    }
}
