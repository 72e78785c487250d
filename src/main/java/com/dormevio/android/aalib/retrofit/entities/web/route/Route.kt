/*
 * Holds one route from a route response: its id, summary text, distance and duration values,
 * bounds, legs, overview polyline, points of interest along it, a processing time and a toll flag.
 * Gson fills it from JSON, and writeToParcel flattens it into a Parcel. CREATOR.createFromParcel
 * rebuilds it by reading the same fields in the same order. Nested objects delegate to their own
 * writeToParcel and CREATOR, the nullable ones behind a 0/1 flag. The two lists are written as a
 * flag, a count and then each element.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Route(
        @SerializedName("routeId")
        @Expose
        var routeId: String?,
        @SerializedName("summary")
        @Expose
        var summary: String?,
        @SerializedName("summaryDistance")
        @Expose
        var summaryDistance: RouteValue?,
        @SerializedName("summaryDuration")
        @Expose
        var summaryDuration: RouteValue?,
        @SerializedName("summaryDurationInTraffic")
        @Expose
        var summaryDurationInTraffic: RouteValue?,
        @SerializedName("bounds")
        @Expose
        var bounds: Bounds?,
        @SerializedName("copyrights")
        @Expose
        var copyrights: String?,
        @SerializedName("legs")
        @Expose
        var legs: List<Leg>?,
        @SerializedName("overview_polyline")
        @Expose
        var overviewPolyline: OverviewPolyline?,
        @SerializedName("routePOIs")
        @Expose
        var routePOIs: List<POI>?,
        @SerializedName("routeProcessingTime")
        @Expose
        var routeProcessingTime: Int?,
        @SerializedName("tollsOnRoute")
        @Expose
        var tollsOnRoute: Boolean = false
) : Parcelable {

    /**
     * Gson uses a no-arg constructor when one exists, so keys absent from the JSON keep these
     * empty, non-null values rather than null.
     */
    constructor() :
            this(
                    "",
                    "",
                    RouteValue(),
                    RouteValue(),
                    RouteValue(),
                    Bounds(),
                    "",
                    ArrayList(),
                    OverviewPolyline(),
                    ArrayList(),
                    0,
                    false
            )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Strings go without a flag because writeString and readString carry null themselves.
        out.writeString(routeId)
        out.writeString(summary)

        // The three RouteValue fields are written in the order distance, duration, then duration
        // in traffic. The reader assigns them purely by position, so swapping two here would
        // silently swap them on the other side.
        val mSummaryDistance = summaryDistance
        if (mSummaryDistance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mSummaryDistance.writeToParcel(out, flags)
        }

        val mSummaryDuration = summaryDuration
        if (mSummaryDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mSummaryDuration.writeToParcel(out, flags)
        }

        val mSummaryDurationInTraffic = summaryDurationInTraffic
        if (mSummaryDurationInTraffic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mSummaryDurationInTraffic.writeToParcel(out, flags)
        }

        val mBounds = bounds
        if (mBounds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mBounds.writeToParcel(out, flags)
        }

        out.writeString(copyrights)

        val mLegs = legs
        if (mLegs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The layout for legs is flag, count, then each Leg's data: two legs write 1, 2, leg
            // one, leg two. A null list writes only 0, and an empty list writes 1, 0.
            out.writeInt(mLegs.size)
            for (obj in mLegs) {
                obj.writeToParcel(out, flags)
            }
        }

        val mOverviewPolyline = overviewPolyline
        if (mOverviewPolyline == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mOverviewPolyline.writeToParcel(out, flags)
        }

        // POIs follow the same flag, count and elements layout, with each element written by
        // POI.writeToParcel.
        val mRoutePOIs = routePOIs
        if (mRoutePOIs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mRoutePOIs.size)
            for (obj in mRoutePOIs) {
                obj.writeToParcel(out, flags)
            }
        }

        val mRouteProcessingTime = routeProcessingTime
        if (mRouteProcessingTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mRouteProcessingTime)
        }

        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        out.writeInt(if (tollsOnRoute) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Route> = object : Parcelable.Creator<Route> {
            override fun createFromParcel(parcel: Parcel): Route {
                // Arguments are evaluated left to right, so the inline readInt calls consume each
                // flag just before the field it guards.
                return Route(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else RouteValue.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null
                        else RouteValue.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null
                        else RouteValue.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null
                        else Bounds.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else {
                            // A count of 0 skips the loop and gives an empty list, so empty and
                            // null stay distinct after a round trip.
                            val legsList = parcel.readInt()
                            val mLegs = ArrayList<Leg>(legsList)
                            var i = 0
                            while (i != legsList) {
                                mLegs.add(Leg.CREATOR.createFromParcel(parcel))
                                i++
                            }
                            mLegs
                        },
                        if (parcel.readInt() == 0) null
                        else OverviewPolyline.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null
                        else {
                            // Reads the POI count and then that many POIs; this comes after the
                            // polyline, matching the write order.
                            val routePoisCount = parcel.readInt()
                            val routePOIs = ArrayList<POI>(routePoisCount)
                            var i = 0
                            while (i != routePoisCount) {
                                routePOIs.add(POI.CREATOR.createFromParcel(parcel))
                                i++
                            }
                            routePOIs
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt() != 0
                )
            }

            // newArray only allocates a null-filled array; Parcel fills it by calling
            // createFromParcel for each element.
            override fun newArray(size: Int): Array<Route?> {
                return arrayOfNulls(size)
            }
        }
    }
}
