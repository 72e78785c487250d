package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import w9.c_2

/**
 * The name polygonsFlags keeps the "flags" key, and inside writeToParcel it is not hidden by the
 * flags parameter.
 */
class Polygons(@c_2("cat") var cat: String?, @c_2("flags") var polygonsFlags: String?,
               @c_2("desc") var desc: String?, @c_2("url") var url: String?,
               @c_2("w") var w: String?, @c_2("id") var id: String?,
               @c_2("bo") var bo: String?, @c_2("title") var title: String?,
               @c_2("lvl") var lvl: String?, @c_2("coords") var coords: String?,
               @c_2("border_rgba") var borderRgba: String?, @c_2("name") var name: String?,
               @c_2("pt") var pt: String?, @c_2("bc") var bc: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fourteen strings are written in declared order. createFromParcel passes its reads by
     * position, so reordering either side or a constructor parameter shifts every later field.
     */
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
     * All fourteen fields start empty rather than null.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", "")

}
