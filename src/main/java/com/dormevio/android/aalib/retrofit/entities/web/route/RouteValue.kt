/*
 * Holds one measured route value as display text, that text split into parts and an optional int
 * value. It parcels them in that order, with the int behind a 0/1 presence flag.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RouteValue(
        @SerializedName("text")
        @Expose
        var text: String?,
        @SerializedName("textParts")
        @Expose
        var textParts: List<String>?,
        @SerializedName("value")
        @Expose
        var value: Int?
) : Parcelable {

    /**
     * Defaults of empty text, empty parts and 0 give Gson non-null starting values for keys
     * missing from the JSON.
     */
    constructor() :
            this("", ArrayList<String>(), 0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        // A null parts list is stored as a -1 count and comes back from createStringArrayList as
        // null.
        out.writeStringList(textParts)
        val mValue = value
        if (mValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mValue)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouteValue> = object : Parcelable.Creator<RouteValue> {
            override fun createFromParcel(parcel: Parcel): RouteValue {
                return RouteValue(
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RouteValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
