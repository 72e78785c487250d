/*
 * Holds a road sign made of a type code, an optional list of Road entries and optional prefix and
 * suffix Bookend values, and parcels it with a fixed layout. The list is written as a presence
 * flag, then a count, then each Road's own parcel data. Each Bookend is written as a flag plus its
 * data, so createFromParcel must read exactly the same sequence.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoadSign(
        @SerializedName("type")
        @Expose
        var type: Int = 0,
        @SerializedName("roads")
        @Expose
        var roads: List<Road>?,
        @SerializedName("prefix")
        @Expose
        var prefix: Bookend?,
        @SerializedName("suffix")
        @Expose
        var suffix: Bookend?
) : Parcelable {

    constructor() :
            this(0, emptyList(), Bookend(), Bookend())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)

        val mRoads = roads
        if (mRoads == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count lets the reader size the list and know how many Road records to read; two
            // roads write 1, 2, then road one and road two.
            out.writeInt(mRoads.size)
            for (obj in mRoads) {
                obj.writeToParcel(out, flags)
            }
        }

        val mPrefix = prefix
        if (mPrefix == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mPrefix.writeToParcel(out, flags)
        }

        val mSuffix = suffix
        if (mSuffix == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mSuffix.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoadSign> = object : Parcelable.Creator<RoadSign> {
            override fun createFromParcel(parcel: Parcel): RoadSign {
                // This first int is the value writeToParcel wrote from type.
                val position = parcel.readInt()
                val value2 = parcel.readInt() != 0
                var roadList: MutableList<Road>? = null
                if (value2) {
                    // A count of 0 runs the loop zero times and yields an empty list rather than
                    // null; a negative count would make the ArrayList constructor throw.
                    val size = parcel.readInt()
                    roadList = ArrayList<Road>(size)
                    var index = 0
                    while (index != size) {
                        roadList.add(Road.CREATOR.createFromParcel(parcel))
                        ++index
                    }
                }
                // The two Bookend flags are read only after the road list is fully consumed,
                // matching their write order.
                return RoadSign(
                        position,
                        roadList,
                        if (parcel.readInt() == 0) null
                        else Bookend.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null
                        else Bookend.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<RoadSign?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * These are plain vals in the companion object, not const, so Java callers reach them
         * through getters on RoadSign.Companion.
         */
        val TYPE_MOTORWAY = 1
        val TYPE_PRIMARY_ROAD = 2
        val TYPE_LOCAL_ROAD = 3
        val TYPE_PLACE_OF_INTEREST = 4
        val TYPE_AA_SIGN = 5
        val TYPE_RAF_BASE = 6
        val TYPE_HOSPITAL = 7
    }
}
