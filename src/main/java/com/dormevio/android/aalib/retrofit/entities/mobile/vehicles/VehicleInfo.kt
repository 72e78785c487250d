/*
 * Holds one vehicle's details as read and written by Gson and passed between Android components as
 * a Parcelable. writeToParcel and Creator.createFromParcel must stay in lockstep. Plain fields go
 * first in constructor order. Each nullable Long or nested object is then preceded by an int flag,
 * 0 for null and 1 for present, and nested objects write and read themselves through their own
 * writeToParcel and CREATOR.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.geocode.DateUtils

class VehicleInfo(
    @field:SerializedName("__type") var type: String?,
    @field:SerializedName("VehicleId") var vehicleId: Long = 0,
    @field:SerializedName("VehicleName") var vehicleName: String?,
    @field:SerializedName("LocalVehicleId") var localVehicleId: Int = 0,
    @field:SerializedName("Plate") var plate: String?,
    @field:SerializedName("StockImageURL") var stockImageURL: String?,
    @field:SerializedName("TaxRenewalDate") var taxRenewalDate: String?,
    @field:SerializedName("DateLastModified") var dateLastModified: Long?,
    @field:SerializedName("Breakdown") var breakdown: Breakdown?,
    @field:SerializedName("CarInsurance") var carInsurance: CarInsurance?,
    @field:SerializedName("CarService") var carService: CarService?,
    @field:SerializedName("MOT") var mot: MOT?
) : Parcelable {

    /**
     * The no-argument form leaves strings and the modification date null and ids 0, but gives the
     * four nested records new instances rather than null.
     */
    constructor() : this(
        null, 0L, null, 0, null, null, null, null,
        Breakdown(), CarInsurance(), CarService(), MOT()
    )

    /**
     * Replaces taxRenewalDate in place with DateUtils.formatDate of its current value; a null date
     * stays null, and a second call passes the already converted value back in.
     */
    fun setTaxRenewalDateAsTimestamp() {
        taxRenewalDate = taxRenewalDate?.let {
            DateUtils.formatDate(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeLong(vehicleId)
        out.writeString(vehicleName)
        out.writeInt(localVehicleId)
        out.writeString(plate)
        out.writeString(stockImageURL)
        out.writeString(taxRenewalDate)

        // A present date writes flag 1 and then the long, so a null date takes one int and a set
        // one an int plus a long.
        if (dateLastModified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateLastModified!!)
        }

        if (breakdown == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            breakdown!!.writeToParcel(out, flags)
        }

        if (carInsurance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            carInsurance!!.writeToParcel(out, flags)
        }

        if (carService == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            carService!!.writeToParcel(out, flags)
        }

        if (mot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mot!!.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<VehicleInfo> {
        override fun createFromParcel(parcel: Parcel): VehicleInfo {
            // Kotlin evaluates these arguments left to right, so each read matches the order
            // writeToParcel wrote it; adding or moving a field needs the same change in both
            // places.
            return VehicleInfo(
                parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readInt(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else Breakdown.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CarInsurance.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CarService.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MOT.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VehicleInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleInfo> = Creator()
    }
}
