/*
 * Parcelable, Gson-mapped route step with distance, duration and cumulative distance values, start
 * and end locations, instruction text, branding, signposting, headings and an optional polyline
 * map. The no-argument constructor fills every field except polyline with empty objects, blank
 * strings or zero, and polyline stays null. getInstruction turns htmlInstructions into display
 * text.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.dormevio.android.aalib.retrofit.entities.AALocation

import kotlinx.parcelize.Parcelize

@Suppress("MemberVisibilityCanBePrivate")
@Parcelize
class Step(
    @SerializedName("distance") @Expose var distance: RouteValue?,
    @SerializedName("duration") @Expose var duration: RouteValue?,
    @SerializedName("end_location") @Expose var endLocation: AALocation?,
    @SerializedName("start_location") @Expose var startLocation: AALocation?,
    @SerializedName("html_instructions") @Expose var htmlInstructions: String?,
    @SerializedName("maneuver") @Expose var maneuver: String?,
    @SerializedName("travel_mode") @Expose var travelMode: String?,
    @SerializedName("accumDistance") @Expose var accumDistance: RouteValue?,
    @SerializedName("instructions") @Expose var instructions: List<String>?,
    @SerializedName("branding") @Expose var branding: Branding?,
    @Expose var signposting: Signpost?,
    @Expose var headingIn: Double?,
    @Expose var headingOut: Double?,
    @SerializedName("polyline") @Expose var polyline: Map<String, String>? = null
) : Parcelable {
    constructor() : this(
        RouteValue(),
        RouteValue(),
        AALocation(),
        AALocation(),
        "",
        "",
        "",
        RouteValue(),
        emptyList(),
        Branding(),
        Signpost(),
        0.0,
        0.0
    )

    // Plain-text instruction with HTML tags stripped
    fun getInstruction(): String {
        // Encodes to UTF-8 bytes and decodes them back, then removes every tag-shaped span. A null
        // htmlInstructions gives an empty string, and "Turn <b>left</b>" becomes "Turn left".
        return (this.htmlInstructions
            ?.toByteArray(Charsets.UTF_8)
            ?.let { String(it, Charsets.UTF_8) } ?: "")
            .replace(Regex("<[^>]*>"), "")
    }
}
