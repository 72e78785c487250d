/*
 * Builds the request that links a device and a membership to a breakdown; Gson sends it and it is
 * parceled as five strings. Init replaces the key with StringEncoder.md5Hex of phone number,
 * membership number and key joined and uppercased, and leaves the key as it is when all three are
 * empty, as with the no-arg constructor.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.geocode.StringEncoder
import java.util.Locale

class AAHookIntoBreakdownRequest(
    @field:SerializedName("PhoneNumber")
    var phoneNumber: String,
    @field:SerializedName("MembershipNo")
    var membershipNo: String,
    @field:SerializedName("DeviceUniqueIdentifier")
    var deviceUniqueIdentifier: String,
    @field:SerializedName("CustomerGroup")
    var customerGroup: String,
    @field:SerializedName("Key")
    var key: String
) : Parcelable {
    constructor() : this("", "", "", "", "")

    init {
        // Unlike the status request, the whole joined string is uppercased, e.g. "0700", "m12" and
        // "k" hash "0700M12K".
        val md5 = "$phoneNumber$membershipNo$key"
        if (md5.isNotEmpty()) {
            key = StringEncoder.md5Hex(md5.uppercase(Locale.UK))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(membershipNo)
        dest.writeString(deviceUniqueIdentifier)
        dest.writeString(customerGroup)
        dest.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AAHookIntoBreakdownRequest> = object : Parcelable.Creator<AAHookIntoBreakdownRequest> {
            override fun createFromParcel(`in`: Parcel): AAHookIntoBreakdownRequest {
                // The constructor runs init with an empty key and hashes the phone and membership
                // numbers; the also block then reads the fifth string, written last, and puts the
                // stored key back in place of that hash.
                return AAHookIntoBreakdownRequest(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    ""
                ).also { it.key = `in`.readString()!! }
            }

            override fun newArray(size: Int): Array<AAHookIntoBreakdownRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
