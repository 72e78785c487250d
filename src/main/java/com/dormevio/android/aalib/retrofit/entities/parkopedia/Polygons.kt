/*
 * Describes one map polygon as fourteen nullable strings taken from JSON keys such as coords and
 * border_rgba, and carries it across Android Parcels. writeToParcel and createFromParcel both list
 * the properties in constructor order, which alone ties each parcel slot to its field, so adding
 * or moving a property means changing all three places together.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key flags maps to polygonsFlags; inside writeToParcel the name flags means the method's
 * parameter, so this property is written through its own name.
 */
class Polygons(@SerializedName("cat") var cat: String?, @SerializedName("flags") var polygonsFlags: String?,
               @SerializedName("desc") var desc: String?, @SerializedName("url") var url: String?,
               @SerializedName("w") var w: String?, @SerializedName("id") var id: String?,
               @SerializedName("bo") var bo: String?, @SerializedName("title") var title: String?,
               @SerializedName("lvl") var lvl: String?, @SerializedName("coords") var coords: String?,
               @SerializedName("border_rgba") var borderRgba: String?, @SerializedName("name") var name: String?,
               @SerializedName("pt") var pt: String?, @SerializedName("bc") var bc: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cat)
        out.writeString(polygonsFlags)
        out.writeString(desc)
        out.writeString(url)
        out.writeString(w)
        out.writeString(id)
        out.writeString(bo)
        out.writeString(title)
        out.writeString(lvl)
        out.writeString(coords)
        out.writeString(borderRgba)
        out.writeString(name)
        out.writeString(pt)
        out.writeString(bc)
    }

    companion object CREATOR: Parcelable.Creator<Polygons> {
        override fun createFromParcel(inp: Parcel): Polygons {
            // The second read fills polygonsFlags, matching its second place in writeToParcel.
            return Polygons(inp.readString(), inp.readString(),
                    inp.readString(), inp.readString(),
                    inp.readString(), inp.readString(),
                    inp.readString(), inp.readString(), inp.readString(),
                    inp.readString(), inp.readString(),
                    inp.readString(), inp.readString(),
                    inp.readString())
        }

        override fun newArray(size: Int): Array<Polygons?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field starts as an empty string rather than null.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", "")

}
