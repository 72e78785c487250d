/*
 * Holds whether the device is registered, read from the JSON key "d" and false by default, and
 * passes it between Android components in a Parcel as a single int.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RegisterDeviceResponse
(@field:SerializedName("d")
var isDeviceRegistered: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // Writes 1 for true and 0 for false; createFromParcel must read exactly this one int.
        out.writeInt(if (isDeviceRegistered) 1 else 0)
    }

    class Creator : Parcelable.Creator<RegisterDeviceResponse> {
        override fun createFromParcel(parcel: Parcel): RegisterDeviceResponse {
            return RegisterDeviceResponse(parcel.readInt() != 0)
        }

        override fun newArray(i: Int): Array<RegisterDeviceResponse?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RegisterDeviceResponse> = Creator()
    }
}
