package com.dormevio.android.aalib.retrofit.entities.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Request object that is serialised and passed into the setMethod call.
 *
 * - Method
 * The method to seed a response for
 * - Response
 * The response to seed
 * - DelaySecs
 * The delay in seconds
 */
class TestSetMethodRequest(
        @SerializedName("Method") var method: String,
        @SerializedName("Response") var response: String,
        @SerializedName("DelaySecs") var delaySecs: String) : Parcelable {

    /**
     * Empty-string defaults keep every field non-null, so the !! reads in createFromParcel
     * succeed.
     */
    constructor() : this("", "", "")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of method, response and delaySecs must stay matched with the three reads in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.method)
        out.writeString(this.response)
        out.writeString(this.delaySecs)
    }

    class Creator : Parcelable.Creator<TestSetMethodRequest> {
        override fun createFromParcel(parcel: Parcel): TestSetMethodRequest {
            // Kotlin evaluates arguments left to right, which lines the reads up with the write
            // order.
            return TestSetMethodRequest(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<TestSetMethodRequest?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TestSetMethodRequest> = Creator()
    }

}
