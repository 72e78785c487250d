/*
 * Groups a page id, entry points and engagement attributes, each null by default; pageId cannot be
 * read from outside.
 */
package monitoring2

import json.JsonArrayWrapper

data class MonitoringParams(
    private val pageId: String? = null,
    val entryPoints: JsonArrayWrapper? = null,
    val engagementAttributes: JsonArrayWrapper? = null
)
