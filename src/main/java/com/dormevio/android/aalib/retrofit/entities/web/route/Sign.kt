/*
 * Gson-mapped route sign holding an optional prefix and suffix Bookend around an optional array of
 * Road entries, plus an integer type code. The companion defines codes 1 to 7.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate")
class Sign {
    companion object {
        val TYPE_MOTORWAY = 1
        val TYPE_PRIMARY_ROAD = 2
        val TYPE_LOCAL_ROAD = 3
        val TYPE_PLACE_OF_INTEREST = 4
        val TYPE_AA_SIGN = 5
        val TYPE_RAF_BASE = 6
        val TYPE_HOSPITAL = 7
    }

    @SerializedName("prefix")
    @Expose
    var prefix: Bookend? = null

    @SerializedName("roads")
    @Expose
    var roads: Array<Road>? = null

    @SerializedName("suffix")
    @Expose
    var suffix: Bookend? = null

    /**
     * Stays 0 when the JSON has no type, and no companion constant uses 0.
     */
    @SerializedName("type")
    @Expose
    var type: Int = 0
}
