/*
 * Wraps a single nullable tag string, mapped from the JSON key tag, so it can travel through
 * Android Parcels; a null tag is written and read back as null.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Icon(@SerializedName("tag") var tag: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
    }

    companion object CREATOR: Parcelable.Creator<Icon> {
        override fun createFromParcel(inp: Parcel): Icon {
            return Icon(inp.readString())
        }

        override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : this("")

}
