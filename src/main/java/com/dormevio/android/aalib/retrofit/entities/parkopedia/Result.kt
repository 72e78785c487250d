/*
 * Models one Gson-parsed result and carries it through an Android Parcel; the result holds parking
 * space records, map lat/lng/zoom strings, a zones block and filter records. writeToParcel writes
 * the fields in a fixed order. Each nullable array or object gets a 0/1 presence flag first, and
 * each array also gets its length. Creator.createFromParcel reads them back in that same order and
 * hands each element to the nested type's own CREATOR. A change to the order or flags on one side
 * must be mirrored on the other, or every later read shifts.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Result(

        @field:SerializedName("spaces")
        var spaces: Array<Spaces>?,

        @field:SerializedName("maplat")
        var maplat: String?,

        @field:SerializedName("maplng")
        var maplng: String?,

        @field:SerializedName("mapzoom")
        var mapzoom: String?,

        @field:SerializedName("zones")
        var zones: Zones?,

        @field:SerializedName("filters")
        var filters: Array<Filters>?

) : Parcelable {

    /**
     * Fills every field with an empty array, an empty string or a blank Zones, so an instance
     * built this way holds no nulls.
     */
    constructor():this(
            arrayOf(),
            "",
            "",
            "",
            Zones(),
            arrayOf() )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run{

            //spaces
            if (spaces == null)
            {
                // A null array writes only the 0 flag and no length, so the reader must not read a
                // length in that case.
                writeInt(0)
            } else {
                val l = spaces!!.size
                writeInt(1)
                // Two spaces are laid out as 1, 2, then two Spaces records back to back; an empty
                // array writes 1, 0 and no records.
                writeInt(l)
                for (top in spaces!!)
                {
                    top.writeToParcel(out, flags)
                }
            }

            //maplat
            writeString(maplat)

            //maplng
            writeString(maplng)

            //mapzoom
            writeString(mapzoom)

            //zones
            if (zones == null)
            {
                writeInt(0)
            } else {
                writeInt(1)
                zones!!.writeToParcel(out, flags)
            }

            //filters
            if (filters == null) {

                writeInt(0)
            } else {
                val b = filters!!.size
                writeInt(1)
                writeInt(b)

                for (t in filters!!)
                {
                    t.writeToParcel(out, flags)
                }

            }

        }
    }

    class Creator : Parcelable.Creator<Result> {

        override fun createFromParcel(parcel: Parcel): Result {
            return parcel.run{

                val sa:Array<Spaces>?
                //spaces
                val sb = readInt()
                if (sb == 0)
                {
                    //null
                    sa = null
                } else {
                    val l = readInt()
                    // Each element consumes its own record from the shared parcel position, so the
                    // elements come back in the order they were written.
                    sa = Array(l) { Spaces.CREATOR.createFromParcel(parcel) }
                }

                //maplat
                val mp = readString()

                //maplng
                val mpl = readString()

                //mapzoom
                val mpz = readString()

                //zones
                val zn:Zones? = if (readInt() == 0)
                {
                    null
                } else {
                    Zones.CREATOR.createFromParcel(parcel)
                }

                //filters
                val filters:Array<Filters>?

                if (readInt() == 0)
                {
                    //null
                    filters = null

                } else {

                    val b = readInt()
                    //array
                    filters = Array(b){Filters.CREATOR.createFromParcel(parcel)}
                }

                Result(sa,mp,mpl,mpz,zn,filters)
            }
        }

        override fun newArray(size: Int): Array<Result?> {
           return  arrayOfNulls (size)
        }


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Result> = Creator()
    }
}
