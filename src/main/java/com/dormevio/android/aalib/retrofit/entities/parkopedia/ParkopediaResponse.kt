/*
 * Pairs a status string with an optional Result and parcels both, nesting the Result's own
 * writeToParcel output behind a presence marker.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ParkopediaResponse(@SerializedName("result") var result: Result?, @SerializedName("status") var status: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a null result, 1 is followed by the result
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result!!.writeToParcel(out, flags)
        }
        out.writeString(status)
    }

    companion object CREATOR: Parcelable.Creator<ParkopediaResponse> {
        override fun createFromParcel(inp: Parcel): ParkopediaResponse {
            // The marker is read first, so a 0 skips Result.CREATOR entirely and the next value
            // read is the status string.
            return ParkopediaResponse(if (inp.readInt() == 0) null else Result.CREATOR.createFromParcel(inp),
                    inp.readString())
        }

        override fun newArray(size: Int): Array<ParkopediaResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds a non-null Result, so a default response writes marker 1.
     */
    constructor() : this(Result(), "")

}
