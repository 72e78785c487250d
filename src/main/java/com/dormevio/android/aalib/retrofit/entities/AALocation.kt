/*
 * Holds a latitude/longitude pair that Gson reads from several key spellings and Android can pass
 * between components as a Parcelable.
 */
package com.dormevio.android.aalib.retrofit.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AALocation(
    @SerializedName(value = "Latitude", alternate = ["Lat", "lat"])
    var latitude: Double = 0.0,
    @SerializedName(value = "Longitude", alternate = ["Lon", "lng"])
    var longitude: Double = 0.0
) : Parcelable {

    /**
     * Latitude is written before longitude, and createFromParcel reads them in that same order, so
     * reordering either side swaps the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AALocation> {
        override fun createFromParcel(parcel: Parcel): AALocation {
            return AALocation(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<AALocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AALocation> = Creator()
    }

}
