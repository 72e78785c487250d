/*
 * Carries the boolean cancellation result that Gson reads from the JSON key "d", and makes it
 * Parcelable so it can be passed between Android components.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CancelBreakdownResponse(
        @field:SerializedName("d")
        var cancelStatus: Boolean = false
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelBreakdownResponse> {
            override fun createFromParcel(parcel: Parcel): CancelBreakdownResponse {
                with(parcel) {
                    // Reads the single int written by writeToParcel: 0 gives false, and 1 or any
                    // other nonzero value gives true.
                    return CancelBreakdownResponse(readInt() != 0)
                }
            }

            override fun newArray(size: Int): Array<CancelBreakdownResponse?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(if (cancelStatus) 1 else 0)
        }
    }
}
