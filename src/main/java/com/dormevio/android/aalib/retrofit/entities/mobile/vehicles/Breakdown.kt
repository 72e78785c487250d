/*
 * Holds contact, policy and renewal details read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must keep one field
 * order: four strings, then an int flag for whether dateLastModified is present, then the long
 * only when it is. setRenewalDateAsTimestamp rewrites renewalDate in place through
 * DateUtils.formatDate.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import android.os.Parcel
import android.os.Parcelable
import app.geocode.DateUtils
import com.google.gson.annotations.SerializedName

class Breakdown : Parcelable {

    @SerializedName("PhoneNumber")
    var phoneNumber: String?

    @SerializedName("PolicyNumber")
    var policyNumber: String?

    @SerializedName("Company")
    var company: String?

    @SerializedName("RenewalDate")
    var renewalDate: String?

    @SerializedName("DateLastModified")
    var dateLastModified: Long?

    constructor (
            phoneNumber: String?,
            policyNumber: String?,
            company: String?,
            renewalDate: String?,
            dateLastModified: Long?
    ) {

        this.phoneNumber = phoneNumber
        this.policyNumber = policyNumber
        this.company = company
        this.renewalDate = renewalDate
        this.dateLastModified = dateLastModified
    }

    /**
     * Empty instance with every field null; Gson can also use this no-arg constructor.
     */
    constructor() : this(null, null, null, null, null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null date stays null, and a second call feeds the already formatted value back into
     * formatDate.
     */
    fun setRenewalDateAsTimestamp() {
        val renewalDate = renewalDate
        this.renewalDate = if (renewalDate != null) DateUtils.formatDate(renewalDate) else null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumber)
        out.writeString(policyNumber)
        out.writeString(company)
        out.writeString(renewalDate)
        // Parcel has no nullable long, so a 0/1 flag comes first: null writes just 0, while 42
        // writes 1 then 42.
        if (this.dateLastModified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateLastModified!!)
        }
    }

    class Creator : Parcelable.Creator<Breakdown> {

        override fun createFromParcel(parcel: Parcel): Breakdown {
            // Reads in exactly the order writeToParcel wrote; the flag decides whether a long
            // follows, so reordering either side corrupts every later field.
            return Breakdown(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<Breakdown?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Breakdown> = Creator()
    }
}
