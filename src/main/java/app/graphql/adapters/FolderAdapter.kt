/*
 * Reads the top-level response object into Data, taking only its folder field, which
 * PathNameChildrenAdapter decodes.
 */
package app.graphql.adapters

import app.cms.products.GetCmsProductsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.cms.products.GetCmsProductsQuery.Data
import app.cms.products.GetCmsProductsQuery.Folder

internal object FolderAdapter : ResponseAdapter<Data> {
    private val RESPONSE_NAMES = listOf("folder")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var folder: GetCmsProductsQuery.Folder? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(false) lets the nested adapter read straight from this reader without
                // buffering; a JSON null or a missing folder leaves folder null, and Data is still
                // built.
                0 -> folder = PathNameChildrenAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return Data(
            folder = folder
        )
    }
}
