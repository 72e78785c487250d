/*
 * Models one parking space record parsed by Gson and serialises it through an Android Parcel. The
 * record holds string details, two coordinates, optional icon, street view and rating objects, and
 * a dgroups array. writeToParcel writes the twenty-two fields in constructor order.
 * Creator.createFromParcel reads them back in that same order and passes them positionally to the
 * primary constructor. Plain strings and the addresses array handle null on their own, while each
 * nested object and the dgroups array are preceded by a 0/1 presence flag written here.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key pstid lands in typeId and streetview in streetView; only typeId, lat and lng
 * declare default values.
 */
class Spaces(
        @field:SerializedName("pstid")
        var typeId: Int = 0,

        @field:SerializedName("phone")
        var phone: String?,

        @field:SerializedName("col1")
        var col1: String?,

        @field:SerializedName("col2")
        var col2: String?,

        @field:SerializedName("col3")
        var col3: String?,

        @field:SerializedName("dial")
        var dial: String?,

        @field:SerializedName("psid")
        var psid: String?,

        @field:SerializedName("type")
        var type: String?,

        @field:SerializedName("url")
        var url: String?,

        @field:SerializedName("info")
        var info: String?,

        @field:SerializedName("city")
        var city: String?,

        @field:SerializedName("id")
        var id: String?,

        @field:SerializedName("rid")
        var rid: String?,

        @field:SerializedName("addresses")
        var addresses: Array<String>?,

        @field:SerializedName("filters")
        var filters: String?,

        @field:SerializedName("lat")
        var lat: Double = 0.0,

        @field:SerializedName("lng")
        var lng: Double = 0.0,

        @field:SerializedName("pr")
        var pr: String?,

        @field:SerializedName("icon")
        var icon: Icon?,

        @field:SerializedName("streetview")
        var streetView: Streetview?,

        @field:SerializedName("rating")
        var rating: Rating?,

        @field:SerializedName("dgroups")
        var dgroups: Array<Dgroups>?


) :Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Spaces> = Creator()
        val STREET_ID = 1
        val METER_ID = 2
        val CARPARK_ID = 4
        val HOUSE_ID = 5
        val HOLIDAY_EXTRAS_ID = 6
    }

    // Positional values are 0 for typeId, twelve empty strings, an empty addresses array, an empty
    // filters string, 0.0 for both coordinates and an empty pr. Blank Icon, Streetview and Rating
    // objects and an empty dgroups array follow.
    constructor():this(0,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            arrayOf(),
            "",
            0.0,
            0.0,
            "",
            Icon(),
            Streetview(),
            Rating(),
            arrayOf())


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {

            writeInt(typeId)
            writeString(phone)
            writeString(col1)
            writeString(col2)
            writeString(col3)
            writeString(dial)
            writeString(psid)
            writeString(type)
            writeString(url)
            writeString(info)
            writeString(city)
            writeString(id)
            writeString(rid)
            // writeStringArray records a null array as length -1, which createStringArray turns
            // back into null, so this field needs no separate presence flag.
            writeStringArray(addresses)
            writeString(filters)
            writeDouble(lat)
            writeDouble(lng)
            writeString(pr)

            // Each nested object gets a 0/1 flag; on 1 its own writeToParcel appends its record
            // directly after the flag.
            if (icon == null)
            {
                writeInt(0)
            } else {
                writeInt(1)
                icon!!.writeToParcel(out,flags)

            }

            if (streetView == null)
            {

                writeInt(0)
            } else {
                writeInt(1)
                streetView!!.writeToParcel(out,flags)

            }

            if (rating == null)
            {
                writeInt(0)
            } else {

                writeInt(1)
                rating!!.writeToParcel(out,flags)

            }


            if (dgroups == null)
            {
                writeInt(0)
            } else {
                writeInt(1)

                val l = dgroups!!.size
                // The length goes after the flag and before the records, which matches the read of
                // l in the Creator.
                writeInt(l)


                for (d in dgroups!!)
                {
                    d.writeToParcel(out, flags)
                }
            }


        }


    }

    class Creator : Parcelable.Creator<Spaces> {

        override fun createFromParcel(parcel: Parcel): Spaces {
            return parcel.run{
                // Reads must follow the write order exactly; swapping two readString calls would
                // silently swap the fields rather than fail.
                val ti = readInt()
                val ph = readString()
                val c1 = readString()
                val c2 = readString()
                val c3 = readString()
                val dl = readString()
                val ps = readString()
                val ty = readString()
                val u = readString()
                val i = readString()
                val cy = readString()
                val ide = readString()
                val rd = readString()
                val ad = createStringArray()
                val fl = readString()
                val lt = readDouble()
                val lg = readDouble()
                val pr = readString()

                // A 0 flag yields null and consumes nothing more; any other value hands the parcel
                // to Icon.CREATOR at the current position.
                val ic = if (readInt() == 0)
                {
                    null
                } else {

                    Icon.CREATOR.createFromParcel(parcel)
                }

                val sv = if(readInt() == 0)
                {
                    null
                } else {

                    Streetview.CREATOR.createFromParcel(parcel)
                }

                val rt = if (readInt() == 0)
                {
                    null
                } else {
                    Rating.CREATOR.createFromParcel(parcel)
                }

                val dg:Array<Dgroups>? = if (readInt() == 0)
                {
                    //null
                    null
                } else {
                    val l = readInt()
                    Array (l){Dgroups.CREATOR.createFromParcel(parcel)}
                }

                // The argument order here must match the primary constructor's parameter list.
                Spaces(ti,ph,c1,c2,c3,dl,ps,ty,u,i,cy,ide,rd,ad,fl,lt,lg,pr,ic,sv,rt,dg)

            }

        }



        /**
         * The Parcelable framework calls this to allocate typed arrays; every entry starts as
         * null.
         */
        override fun newArray(size: Int): Array<Spaces?> {
            return arrayOfNulls(size)
        }

    }

}
