package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Backticks let the Kotlin keyword val be the property name. The key given to SerializedName is still "val".
 */
class Items(@SerializedName("val") var `val`: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(`val`)
    }

    companion object CREATOR: Parcelable.Creator<Items> {
        override fun createFromParcel(inp: Parcel): Items {
            return Items(inp.readString())
        }

        override fun newArray(size: Int): Array<Items?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : this("")

}
