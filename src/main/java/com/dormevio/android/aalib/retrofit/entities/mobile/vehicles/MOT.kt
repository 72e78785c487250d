/*
 * Holds a due date, garage and phone number that Gson fills from JSON and that pass between
 * Android components as a Parcelable. Three strings are parcelled first, then a 0/1 flag, then
 * dateLastModified only when the flag is 1. Both parcel methods must keep this order.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import android.os.Parcel
import android.os.Parcelable
import app.geocode.DateUtils
import com.google.gson.annotations.SerializedName

class MOT : Parcelable {
	@SerializedName("DueDate")
	var dueDate: String? = null
	@SerializedName("Garage")
	var garage: String? = null
	@SerializedName("PhoneNumber")
	var phoneNumber: String? = null
	@SerializedName("DateLastModified")
	var dateLastModified: Long? = null

	constructor(dueDate: String?,
				garage: String?,
				phoneNumber: String?,
				dateLastModified: Long?) {
		this.dueDate = dueDate
		this.garage = garage
		this.phoneNumber = phoneNumber
		this.dateLastModified = dateLastModified
	}

	/**
	 * Gives an all-null instance, also usable by Gson as its no-arg constructor.
	 */
	constructor() : this(null, null, null, null)

    override fun describeContents(): Int {
        return 0
    }

	/**
	 * Null stays null; calling it twice reformats the already formatted string.
	 */
	fun setDueDateAsTimestamp() {
		val dueDate = dueDate
		this.dueDate = if (dueDate != null) DateUtils.formatDate(dueDate) else null
	}

    override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(dueDate)
		out.writeString(garage)
		out.writeString(phoneNumber)
		// The flag marks presence: null writes just 0, and 9 writes 1 then 9.
		if (this.dateLastModified == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(dateLastModified!!)
		}
    }

	class Creator : Parcelable.Creator<MOT> {
		override fun createFromParcel(parcel: Parcel): MOT {
			// Reads fields in write order, and consumes a long only after a non-zero flag.
			return MOT(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
		}

		override fun newArray(size: Int): Array<MOT?> {
			return arrayOfNulls(size)
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MOT> = Creator()
	}
}
