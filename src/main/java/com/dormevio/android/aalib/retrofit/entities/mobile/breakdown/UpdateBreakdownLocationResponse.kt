/*
 * Carries the boolean success flag of a breakdown location update, which Gson reads from the JSON
 * key "d", and makes it Parcelable.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UpdateBreakdownLocationResponse(
        @field:SerializedName("d")
        var successStatus: Boolean = false
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateBreakdownLocationResponse> {
            override fun createFromParcel(parcel: Parcel): UpdateBreakdownLocationResponse {
                with(parcel) {
                    // Mirrors writeToParcel: one int, where 0 gives false and any nonzero value
                    // gives true.
                    return UpdateBreakdownLocationResponse(readInt() != 0)
                }

            }

            override fun newArray(size: Int): Array<UpdateBreakdownLocationResponse?> =
                    arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Writes exactly one int, which is all that createFromParcel reads back, so any new
            // field must be added to both in the same order.
            writeInt(if (successStatus) 1 else 0)
        }
    }
}
