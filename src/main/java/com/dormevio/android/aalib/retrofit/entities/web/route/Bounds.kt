/*
 * Holds the north-east and south-west corners of a box as AALocation values, mapped from JSON by
 * Gson and carried across Android components as a Parcelable. Each corner is written as an int
 * flag, 0 for null and 1 for present, followed by the location's own parcel data only when
 * present.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable

import com.dormevio.android.aalib.retrofit.entities.AALocation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bounds(
    @SerializedName("northeast") @Expose var northeast: AALocation? = null,
    @SerializedName("southwest") @Expose var southwest: AALocation? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bounds> {
            // Arguments are evaluated left to right, so the first flag and location become
            // northeast and the second pair becomes southwest, matching the write order.
            override fun createFromParcel(parcelIn: Parcel): Bounds {
                return Bounds(
                    if (parcelIn.readInt() == 0) null else AALocation.CREATOR.createFromParcel(parcelIn),
                    if (parcelIn.readInt() == 0) null else AALocation.CREATOR.createFromParcel(parcelIn)
                )
            }

            override fun newArray(size: Int): Array<Bounds?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (northeast == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            northeast!!.writeToParcel(dest, flags)
        }
        if (southwest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            southwest!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
