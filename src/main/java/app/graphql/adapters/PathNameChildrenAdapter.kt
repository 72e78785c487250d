/*
 * Reads a folder object from a GraphQL JSON response into path, name and child list, accepting the
 * fields in any order and storing each as its name is matched.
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

object PathNameChildrenAdapter : ResponseAdapter<GetCmsProductsQuery.Folder> {
    private val NAMES: List<String> =
        listOf<String>("path", "name", "children")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetCmsProductsQuery.Folder {
        var path: String? = null
        var name: String? = null
        var children: List<GetCmsProductsQuery.Child?>? = null
        while (true) {
            // Results 0 to 2 are positions in NAMES; any other result builds the Folder, where
            // each !! throws NullPointerException if that field was never set, for example a
            // response lacking name.
            when (reader.selectName(NAMES)) {
                0 -> path = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each element is parsed by CategoryAdapter and may be null on its own.
                2 -> children = CategoryAdapter
                    .obj()
                    .nullable()
                    .list()
                    .fromJson(
                        reader,
                        customScalarAdapters
                    )

                else -> return GetCmsProductsQuery.Folder(
                    path = path!!,
                    name = name!!,
                    children = children!!
                )
            }
        }
    }
}
