/*
 * Parcelable, Gson-mapped holder for the RoadSign list of a route step. The no-argument
 * constructor starts it with an empty list rather than null.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Suppress("MemberVisibilityCanBePrivate")
@Parcelize
class Signpost(
    @SerializedName("signs") @Expose var signs: List<RoadSign>?
) : Parcelable {
    constructor() : this(ArrayList<RoadSign>())

    /**
     * Same type codes, under the same names, as Sign's companion.
     */
    companion object {
        val TYPE_MOTORWAY = 1
        val TYPE_PRIMARY_ROAD = 2
        val TYPE_LOCAL_ROAD = 3
        val TYPE_PLACE_OF_INTEREST = 4
        val TYPE_AA_SIGN = 5
        val TYPE_RAF_BASE = 6
        val TYPE_HOSPITAL = 7
    }
}
