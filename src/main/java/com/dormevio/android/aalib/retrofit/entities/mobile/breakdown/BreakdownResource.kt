/*
 * Describes a resource attached to a breakdown, with an id, type, name, vehicle registration,
 * optional location and timestamp string, mapped by Gson and passed as a Parcelable. The write and
 * read methods share one field order, and the nullable location is guarded by a presence flag in
 * both.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BreakdownResource(
    @SerializedName("ResourceId")
    var resourceId: Int = 0,
    @SerializedName("ResourceType")
    var resourceType: String? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("VehicleReg")
    var vehicleReg: String? = null,
    @SerializedName("Location")
    var breakdownLocation: BreakdownLocation? = null,
    @SerializedName("Timestamp")
    var timestamp: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resourceId)
        dest.writeString(resourceType)
        dest.writeString(name)
        dest.writeString(vehicleReg)
        // A presence int precedes the location: 0 means null and nothing follows, 1 means its two
        // doubles follow; without it the reader could not tell whether to consume location data.
        if (breakdownLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            breakdownLocation!!.writeToParcel(dest, flags)
        }
        dest.writeString(timestamp)
    }

    class Creator : Parcelable.Creator<BreakdownResource> {
        override fun createFromParcel(parcel: Parcel): BreakdownResource {
            // A location flag of 0 yields null; any other value reads the following two doubles,
            // so a 1 followed by 51.5 and -0.1 gives a location at those coordinates before the
            // timestamp is read.
            return BreakdownResource(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else BreakdownLocation.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BreakdownResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakdownResource> = Creator()
    }
}
