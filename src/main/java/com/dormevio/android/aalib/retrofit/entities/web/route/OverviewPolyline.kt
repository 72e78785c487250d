/*
 * Holds a route's overview polyline as a single points string, parsed by Gson and parcelled for
 * Android by writing and reading that one string.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverviewPolyline(
    @SerializedName("points") @Expose var points: String? = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OverviewPolyline> {
            override fun createFromParcel(parcelIn: Parcel): OverviewPolyline {
                // readString restores null as null, so a null points value survives the round trip
                // instead of reverting to the empty default.
                return OverviewPolyline(points = parcelIn.readString())
            }

            override fun newArray(size: Int): Array<OverviewPolyline?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.points)
    }

    override fun describeContents(): Int {
        return 0
    }
}
