/*
 * Builds the status-poll request for a breakdown task, which Gson sends and Android components
 * pass around as a Parcelable with a nested PhoneLocation. Every constructor call runs init, which
 * swaps the supplied key for StringEncoder.md5Hex of task id, phone number and uppercased key.
 * writeToParcel and CREATOR must keep the same field order, and reading has to undo init's hashing
 * so a restored object keeps the key it was written with.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.geocode.StringEncoder
import java.util.Locale

class AABreakdownStatusRequest(
    @field:SerializedName("BreakdownTaskId")
    var breakdownTaskId: String,
    @field:SerializedName("PhoneNumber")
    var phoneNumber: String,
    @field:SerializedName("LastBreakdownMsgId")
    var lastBreakdownMsgId: String,
    @field:SerializedName("Key")
    var key: String,
    @field:SerializedName("PhoneLocation")
    var phoneLocation: PhoneLocation
) : Parcelable {

    /**
     * Phone position sent with the poll, each value held as text; it is parceled field by field
     * inside the outer request rather than as a separate Parcelable entry.
     */
    class PhoneLocation(
        @field:SerializedName("Latitude")
        var latitude: String,
        @field:SerializedName("Longitude")
        var longitude: String,
        @field:SerializedName("HDoP")
        var hdop: String,
        @field:SerializedName("Altitude")
        var altitude: String
    ) : Parcelable {

        constructor() : this("", "", "", "")

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(latitude)
            dest.writeString(longitude)
            dest.writeString(hdop)
            dest.writeString(altitude)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PhoneLocation> = object : Parcelable.Creator<PhoneLocation> {
                override fun createFromParcel(`in`: Parcel): PhoneLocation {
                    // Kotlin evaluates arguments left to right, so the four reads map to latitude,
                    // longitude, hdop and altitude in the order writeToParcel wrote them.
                    return PhoneLocation(
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PhoneLocation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    constructor() : this("", "", "", "", PhoneLocation())

    init {
        // Only the caller's key is uppercased before joining, e.g. task "T1", phone "0700" and key
        // "ab" hash the string "T10700AB".
        key = StringEncoder.md5Hex("$breakdownTaskId$phoneNumber${key.uppercase(Locale.UK)}")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(breakdownTaskId)
        dest.writeString(phoneNumber)
        dest.writeString(lastBreakdownMsgId)
        dest.writeString(key)
        // Writing inline rather than through writeParcelable puts no class header before these
        // four strings, so the reader calls PhoneLocation.CREATOR directly.
        phoneLocation.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AABreakdownStatusRequest> = object : Parcelable.Creator<AABreakdownStatusRequest> {
            override fun createFromParcel(`in`: Parcel): AABreakdownStatusRequest {
                // Each !! throws if the slot holds null; writeToParcel never writes one, because
                // every field is a non-null String.
                val breakdownTaskId = `in`.readString()!!
                val phoneNumber = `in`.readString()!!
                val lastBreakdownMsgId = `in`.readString()!!
                // The parceled key is already hashed, so it replaces the one init computes.
                val hashedKey = `in`.readString()!!
                return AABreakdownStatusRequest(
                    breakdownTaskId,
                    phoneNumber,
                    lastBreakdownMsgId,
                    hashedKey,
                    PhoneLocation.CREATOR.createFromParcel(`in`)
                ).also { it.key = hashedKey }
            }

            override fun newArray(size: Int): Array<AABreakdownStatusRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
