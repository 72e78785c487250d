/*
 * Holds a legend as an array of string arrays plus an array of polygon records parsed from JSON,
 * and moves both through an Android Parcel. Each field is written as a 0/1 presence flag, then its
 * length if the flag is 1, then its entries, and Creator.createFromParcel reads the same sequence
 * back. Legend rows go through writeStringArray and createStringArray, while polygons use
 * Polygons' own writeToParcel and CREATOR.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Zones (
        @field:SerializedName("legend")
        var legend: Array<Array<String>>?,

        @field:SerializedName("polygons")
        var polygons: Array<Polygons>?

) : Parcelable {

    constructor():this(arrayOf(),
            arrayOf())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run{
            //legend
            if (legend == null)
            {
                writeInt(0)

            } else {
                writeInt(1)
                val i = legend!!.size
                // Two legend rows are written as 1, 2, then two string arrays, each carrying its
                // own length.
                writeInt(i)

                for (x in legend!!.indices)
                {
                    writeStringArray(legend!![x])
                }
            }

            //polygons
            if (polygons == null)
            {
                writeInt(0)
            } else {
                writeInt(1)


                val l = polygons!!.size
                writeInt(l)


                for (p in polygons!!)
                {
                    p.writeToParcel(out, flags)
                }
            }

        }
    }

    class Creator : Parcelable.Creator<Zones> {

        override fun createFromParcel(parcel: Parcel): Zones {
            return parcel.run{

                val ss:Array<Array<String>>? = if(readInt() == 0)
                {
                    //null
                    null

                } else {

                   val i = readInt()
                   // Calls createStringArray once per row, in the order the rows were written.
                   Array(i){createStringArray()}
                }

                val ll:Array<Polygons>? = if (readInt() == 0)
                {
                    //null
                    null
                } else {

                    val l = readInt()
                    Array(l){Polygons.CREATOR.createFromParcel(parcel)}
                }


                // Reads legend before polygons, matching the order used by writeToParcel.
                Zones(ss, ll)
            }
        }



        override fun newArray(size: Int): Array<Zones?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Exposed as a static field so the framework can find Zones.CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Zones> = Creator()
    }

}
