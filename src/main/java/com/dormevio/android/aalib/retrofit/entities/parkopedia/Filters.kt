/*
 * Maps a filter's label, type and x from JSON keys and parcels them as three nullable strings.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Filters(@SerializedName("label") var label: String?, @SerializedName("type") var type: String?, @SerializedName("x") var x: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order label, type, x must match the read order in createFromParcel, since
        // parcelled strings carry no names.
        out.writeString(label)
        out.writeString(type)
        out.writeString(x)
    }

    companion object CREATOR: Parcelable.Creator<Filters> {
        override fun createFromParcel(inp: Parcel): Filters {
            return Filters(inp.readString(), inp.readString(),
                    inp.readString())
        }

        override fun newArray(size: Int): Array<Filters?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The default instance holds empty strings rather than null.
     */
    constructor() : this("", "", "")

}
