/*
 * Holds one road entry of a road sign, with a type, a name, an icon name, place names and a link,
 * and flattens it into a Parcel in field order; CREATOR reads the same five values back in that
 * order.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Road(
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("name")
        var name: String?,
        @SerializedName("iconName")
        var iconName: String?,
        @SerializedName("places")
        var places: Array<String>?,
        @SerializedName("placeUrl")
        var placeUrl: String?
) : Parcelable {

    constructor() :
            this(0, "", "", arrayOf(), "")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // type is a non-null Int, so it is written bare with no presence flag, unlike the nullable
        // ints in the other classes.
        out.writeInt(type)
        out.writeString(name)
        out.writeString(iconName)
        // A null places array is written as a -1 length, and createStringArray returns it as null.
        out.writeStringArray(places)
        out.writeString(placeUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Road> = object : Parcelable.Creator<Road> {
            override fun createFromParcel(parcel: Parcel): Road {
                return Road(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createStringArray(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Road?> {
                return arrayOfNulls(size)
            }
        }
    }
}
