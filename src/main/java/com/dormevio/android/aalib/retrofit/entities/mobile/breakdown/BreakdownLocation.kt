/*
 * Holds a latitude and longitude pair, both defaulting to 0.0, that Gson fills from Lat and Lon
 * and that is written to a Parcel as two doubles, lat first; Creator reads them back by position
 * in that same order, and BreakdownResource and BreakdownStatusResponse embed it inline in their
 * own parcels.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Breakdown Location
 */
class BreakdownLocation(
    @SerializedName("Lat")
    var lat: Double = 0.0,
    @SerializedName("Lon")
    var lon: Double = 0.0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lon)
    }

    class Creator : Parcelable.Creator<BreakdownLocation> {
        override fun createFromParcel(parcel: Parcel): BreakdownLocation {
            return BreakdownLocation(
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BreakdownLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakdownLocation> = Creator()
    }
}
