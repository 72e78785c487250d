/*
 * Carries the application name and version, the device description and two version numbers as a
 * request body, mapped to JSON through the Gson names and passed between Android components as a
 * Parcelable. writeToParcel flattens the nested TheApplication and Device into the same parcel,
 * followed by the two ints, and Creator reads them back in exactly that order, so the two must
 * always change together. TheApplication follows the same write/read pairing for its own two
 * strings.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable

import com.dormevio.android.aalib.retrofit.entities.mobile.AARequest
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceRequest

import com.google.gson.annotations.SerializedName

class BreakdownConfigRequest(
    @SerializedName("theApplication")
    private var theApplication: TheApplication,
    @SerializedName("theDevice")
    private var theDevice: RegisterDeviceRequest.Device,
    @SerializedName("FaultVersion")
    private var faultVersion: Int = 0,
    @SerializedName("CloseVersion")
    private var closeVersion: Int = 0
) : AARequest(), Parcelable {

    /**
     * Builds a request with an empty TheApplication, a default Device and both versions at 0.
     */
    constructor() : this(TheApplication(), RegisterDeviceRequest.Device())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested objects are written inline with no presence flag, so theApplication and theDevice
     * must be non-null; their fields come first, then FaultVersion and CloseVersion.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        theApplication.writeToParcel(dest, flags)
        theDevice.writeToParcel(dest, flags)
        dest.writeInt(faultVersion)
        dest.writeInt(closeVersion)
    }

    class Creator: Parcelable.Creator<BreakdownConfigRequest> {
        override fun createFromParcel(parcel: Parcel): BreakdownConfigRequest {
            // Arguments are evaluated left to right, so reading TheApplication, then Device, then
            // two ints mirrors the write order; swapping any of them would shift every later read.
            return BreakdownConfigRequest(
                TheApplication.CREATOR.createFromParcel(parcel),
                RegisterDeviceRequest.Device.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<BreakdownConfigRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakdownConfigRequest> = Creator()

        fun newInstance(
            theApplication: TheApplication,
            theDevice: RegisterDeviceRequest.Device,
            faultVersion: Int,
            closeVersion: Int
        ): BreakdownConfigRequest {
            return BreakdownConfigRequest(theApplication, theDevice, faultVersion, closeVersion)
        }
    }

    class TheApplication(
        @SerializedName("Name")
        var name: String? = null,
        @SerializedName("Version")
        var version: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Both strings may be null; Parcel writes the null and readString returns it, so a missing
         * name or version survives the round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(version)
        }

        class Creator: Parcelable.Creator<TheApplication> {
            override fun createFromParcel(parcel: Parcel): TheApplication {
                return TheApplication(
                    parcel.readString(),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<TheApplication?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TheApplication> = Creator()
        }
    }
}
