/*
 * Builds a relative Directions request path by appending URL-encoded query parameters in a fixed
 * order.
 */
package directions

import java.net.URLEncoder

/**
 * Builds the Google Directions request path, relative to the Google API base URL.
 */
object GoogleDirectionsEndpoint {

    /**
     * Driving directions from [origin] to [destination] ("lat,lng" or an address), avoiding
     * motorways and tolls when asked, through the given waypoints, signed with [key].
     */
    @JvmStatic
    fun getPathForGoogleDirections(
        key: String?, origin: String?, destination: String?,
        avoidHighways: Boolean, avoidTolls: Boolean, vararg waypoints: String
    ): String {
        // For example, both flags true give "highways|tolls", encoded as highways%7Ctolls; with
        // neither flag set, the avoid parameter is left out.
        val avoid = listOfNotNull("highways".takeIf { avoidHighways }, "tolls".takeIf { avoidTolls })
        val path = StringBuilder("directions/json?mode=driving")
        path.append("&origin=").append(encode(origin)).append("&destination=").append(encode(destination))
        if (avoid.isNotEmpty()) path.append("&avoid=").append(encode(avoid.joinToString("|")))
        // Waypoints "A" and "B" become via:A|via:B, encoded as via%3AA%7Cvia%3AB.
        if (waypoints.isNotEmpty()) path.append("&waypoints=").append(encode(waypoints.joinToString("|") { "via:$it" }))
        return path.append("&key=").append(encode(key)).toString()
    }

    /**
     * Null becomes an empty value, so a null key still adds "&key=" with nothing after it.
     */
    private fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
