package com.dormevio.android.aalib.retrofit.entities.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Extends AARequest for convertToJson, which yields a "theDevice" object. It is Parcelable so it
 * can travel in an Intent or Bundle.
 */
class RegisterDeviceRequest
/**
 * A register device request object that can be serialised to JSON
 */
(
        /**
         * The device with its identifier, platform and OS version
         */
@field:SerializedName("theDevice")
var theDevice: Device) : AARequest(), Parcelable {

    /**
     * The Device object that we are passing
     *
     * @param deviceUniqueIdentifier
     * The unique identifier of the device
     * @param platform
     * The platform of the device
     * @param osVersion
     * The version of the operating system
     */
    class Device(@field:SerializedName("DeviceUniqueIdentifier")
                 var deviceUniqueIdentifier: String,
                 @field:SerializedName("Platform")
                 var platform: String,
                 @field:SerializedName("OSVersion")
                 var osVersion: String) : Parcelable {

        /**
         * Empty strings rather than nulls, so a no-arg device still parcels and reads back without
         * tripping the !! in createFromParcel.
         */
        constructor() : this("", "", "") {}

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in Creator.createFromParcel.
         */
        override fun writeToParcel(out: Parcel, i: Int) {
            out.writeString(this.deviceUniqueIdentifier)
            out.writeString(this.platform)
            out.writeString(this.osVersion)
        }

        class Creator : Parcelable.Creator<Device> {
            override fun createFromParcel(parcel: Parcel): Device {
                // Each !! throws if a null string was read. The fields are non-null, so a parcel
                // written by writeToParcel reads back.
                return Device(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(i: Int): Array<Device?> {
                return arrayOfNulls(i)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Device> = Creator()
        }
    }

    constructor() : this(Device())

    /**
     * A register device request object that can be serialised to JSON
     *
     * @param deviceUniqueIdentifier
     * The unique identifier of the device
     * @param platform
     * The platform of the device
     * @param osVersion
     * The version of the operating system
     */
    constructor(deviceUniqueIdentifier: String, platform: String,
                osVersion: String) : this(Device(deviceUniqueIdentifier, platform, osVersion))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // Writes only the device's strings, with no marker of its own, so the reader must use
        // Device.CREATOR to read them back.
        this.theDevice.writeToParcel(out, i)
    }

    class Creator : Parcelable.Creator<RegisterDeviceRequest> {
        override fun createFromParcel(parcel: Parcel): RegisterDeviceRequest {
            return RegisterDeviceRequest(Device.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(i: Int): Array<RegisterDeviceRequest?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RegisterDeviceRequest> = Creator()
    }

}
