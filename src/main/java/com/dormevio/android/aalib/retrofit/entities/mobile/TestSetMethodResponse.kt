/*
 * Carries the seeded flag through a Parcel: writeToParcel stores it as one int and
 * Creator.createFromParcel reads it back, so both sides must keep the same field order if more
 * fields are added.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The response that comes back from the setMethod call. "d" tells
 * whether the response has been seeded.
 */
class TestSetMethodResponse(
        @SerializedName("d")
        var isMethodResponseSeeded: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(if (this.isMethodResponseSeeded) 1 else 0)
    }

    class Creator : Parcelable.Creator<TestSetMethodResponse> {
        override fun createFromParcel(parcel: Parcel): TestSetMethodResponse {
            // Any non-zero int gives true, so 1 from writeToParcel maps back to true and 0 to
            // false.
            return TestSetMethodResponse(parcel.readInt() != 0)
        }

        override fun newArray(i: Int): Array<TestSetMethodResponse?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TestSetMethodResponse> = Creator()
    }
}
