/*
 * Holds a directions response as parsed by Gson: status, an optional error message, timing figures
 * and the list of routes. It is not Parcelable, and routes defaults to an empty list.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Directions {
    @SerializedName("error_message") @Expose var errorMessage: String? = null
    @SerializedName("routeGenerationTime") @Expose var routeGenerationTime: Int = 0
    @SerializedName("routeProcessingTime") @Expose var routeProcessingTime: Int = 0
    @SerializedName("routesTotalProcessingTime") @Expose var routesTotalProcessingTime: Int = 0
    @SerializedName("status") @Expose var status: String? = null
    @SerializedName("routes") @Expose var routes: MutableList<Route> = mutableListOf()
    /**
     * The JSON key tollsOnRoute maps to this is-prefixed property.
     */
    @SerializedName("tollsOnRoute") @Expose var isTollsOnRoute: Boolean = false
}
