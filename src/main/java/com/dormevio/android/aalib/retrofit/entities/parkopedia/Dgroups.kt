/*
 * Holds a named group of Items mapped from JSON keys and moves it through Android Parcels.
 * writeToParcel writes a presence marker, the array, then name, type and value, and
 * createFromParcel must read them in that same order, handing each element to Items.CREATOR.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Dgroups(@SerializedName("items") var items: Array<Items>?, @SerializedName("name") var name: String?, @SerializedName("type") var type: String?, @SerializedName("value") var value: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a null array, 1 is followed by the size and the elements
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = items!!.size
            out.writeInt(size)
            for (i in 0 until size) {
                items!![i].writeToParcel(out, flags)
            }
        }
        out.writeString(name)
        out.writeString(type)
        out.writeString(value)
    }

    companion object CREATOR: Parcelable.Creator<Dgroups> {
        override fun createFromParcel(inp:  Parcel): Dgroups {
            val items:  Array<Items>? = if (inp.readInt() == 0) {
                null
            } else {
                // Array runs the initializer once per index in order, so each call reads the next
                // Items from the parcel; two elements are stored as 1, 2, then both Items.
                Array(inp.readInt(), { Items.CREATOR.createFromParcel(inp) })
            }
            return Dgroups(items, inp.readString(), inp.readString(),
                    inp.readString())
        }

        override fun newArray(size: Int): Array<Dgroups?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Uses an empty array, not null, so it writes marker 1 and size 0.
     */
    constructor() : this(arrayOf<Items>(), "", "", "")

}
