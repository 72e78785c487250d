/*
 * Holds renewal, contact and policy details that Gson fills from JSON and that travel between
 * Android components as a Parcelable. The parcel layout is renewalDate, phoneNumber, policyNumber
 * and company as strings, then an int flag and, only when the flag is 1, dateLastModified as a
 * long. writeToParcel and createFromParcel must agree on this order. setRenewalDateAsTimestamp
 * rewrites renewalDate in place through DateUtils.formatDate.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import android.os.Parcel
import android.os.Parcelable
import app.geocode.DateUtils
import com.google.gson.annotations.SerializedName

class CarInsurance : Parcelable {

    @SerializedName("RenewalDate")
    var renewalDate: String?

    @SerializedName("PhoneNumber")
    var phoneNumber: String?

    @SerializedName("PolicyNumber")
    var policyNumber: String?

    @SerializedName("Company")
    var company: String?

    @SerializedName("DateLastModified")
    var dateLastModified: Long?

    constructor(renewalDate: String?,
                        phoneNumber: String?,
                        policyNumber: String?,
                        company: String?,
                        dateLastModified: Long?) {
        this.renewalDate = renewalDate
        this.phoneNumber = phoneNumber
        this.policyNumber = policyNumber
        this.company = company
        this.dateLastModified = dateLastModified
    }

    /**
     * Builds an instance with all fields null, which Gson can use as its no-arg constructor.
     */
    constructor() : this(null, null, null, null, null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves a null date as null; calling it again reformats the already converted string.
     */
    fun setRenewalDateAsTimestamp() {
        val renewalDate = renewalDate
        this.renewalDate = if (renewalDate != null) DateUtils.formatDate(renewalDate) else null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(renewalDate)
        out.writeString(phoneNumber)
        out.writeString(policyNumber)
        out.writeString(company)
        // The flag encodes nullability: a null date writes only 0, while 1700 writes 1 then 1700.
        if (this.dateLastModified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateLastModified!!)
        }
    }

    class Creator : Parcelable.Creator<CarInsurance> {

        override fun createFromParcel(parcel: Parcel): CarInsurance {
            // Constructor arguments are read in parcel order, and the flag read decides whether a
            // long is consumed, keeping the stream aligned.
            return CarInsurance(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<CarInsurance?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarInsurance> = Creator()
    }
}
