/*
 * Holds five street view strings read from JSON and copies them to and from an Android Parcel.
 * writeToParcel writes yaw, zoom, lat, lng and pitch in that order, and the Creator reads them
 * back positionally in the same order. readString restores nulls, so no presence flags are needed.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Streetview(

        @field:SerializedName("yaw")
        var yaw:String?,

        @field:SerializedName("zoom")
        var zoom:String?,

        @field:SerializedName("lat")
        var lat:String?,

        @field:SerializedName("lng")
        var lng:String?,

        @field:SerializedName("pitch")
        var pitch:String?

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Streetview> = Creator()
    }

    /**
     * Gives each field an empty string instead of null.
     */
    constructor():this(
            "",
            "",
            "",
            "",
            "")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(yaw)
            writeString(zoom)
            writeString(lat)
            writeString(lng)
            writeString(pitch)
        }
    }

    class Creator : Parcelable.Creator<Streetview> {

        override fun createFromParcel(parcel: Parcel): Streetview {
            return parcel.run {
                // Kotlin evaluates arguments left to right, so the five reads line up with yaw
                // through pitch.
                Streetview(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString() )
            }
        }



        override fun newArray(size: Int): Array<Streetview?> {
            return arrayOfNulls(size)
        }

    }

}
