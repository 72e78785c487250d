/*
 * Holds the breakdown configuration returned by the service: whether the advanced or the legacy
 * system is used, a message shown before registering, and fault and close-reason data, each paired
 * with a version number under the same JSON keys the request sends. Gson fills it through the
 * serialised names, and writeToParcel and Creator agree on one fixed field order.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BreakdownConfigResponse(
    @SerializedName("__type")
    val type: String,

    /**
     * Whether the advanced breakdown system is used (true) or the legacy one (false).
     */
    @SerializedName("UseAdvancedSystem")
    val isUseAdvancedSystem: Boolean,

    /**
     * Message shown to the user before registering a breakdown.
     */
    @SerializedName("PreBreakdownMsg")
    val preBreakdownMsg: String,

    @SerializedName("FaultVersion")
    val faultVersion: Int,
    @SerializedName("CloseVersion")
    val closeVersion: Int,
    @SerializedName("Faults")
    val faults: String,
    @SerializedName("CloseReasons")
    val closeReasons: String
) : Parcelable {
    /**
     * Gives empty strings, false and zero versions for every field.
     */
    constructor(
    ) : this(
        "",
        false,
        "",
        0,
        0,
        "",
        "",
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // The Boolean is stored as 1 or 0 and read back by testing for non-zero.
        dest.writeInt(if (isUseAdvancedSystem) 1 else 0)
        dest.writeString(preBreakdownMsg)

        dest.writeInt(faultVersion)
        dest.writeInt(closeVersion)
        dest.writeString(faults)
        dest.writeString(closeReasons)
    }

    class Creator : Parcelable.Creator<BreakdownConfigResponse> {
        override fun createFromParcel(parcel: Parcel): BreakdownConfigResponse {
            // Every string is unwrapped with !!, so a parcel holding a null at any of the four
            // string positions makes this throw NullPointerException.
            return BreakdownConfigResponse(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }
        override fun newArray(size: Int): Array<BreakdownConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakdownConfigResponse> = Creator()
    }
}
