/*
 * Holds one priced service a garage offers, parsed from JSON by Gson and parcelled either on its
 * own or nested inside a Garage's parcel. writeToParcel and Creator share one fixed field order
 * and the same presence-marker scheme as Garage. Garage.Creator relies on this class reading
 * exactly as many values as its writeToParcel wrote.
 */
package com.dormevio.android.aalib.retrofit.entities.garages

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As in Garage, the empty constructor supplies the defaults that Gson keeps for keys missing from
 * the JSON.
 */
class GarageProduct() : Parcelable {
    @field:Expose
    @field:SerializedName("id")
    var id: Int? = 0

    @field:Expose
    @field:SerializedName("service")
    var service: String? = ""

    @field:Expose
    @field:SerializedName("description")
    var description: String? = ""

    @field:Expose
    @field:SerializedName("totalPrice")
    var totalPrice: Double? = 0.0

    @field:Expose
    @field:SerializedName("priceForService")
    var priceForService: Double? = 0.0

    @field:Expose
    @field:SerializedName("priceIncludeVat")
    var priceIncludeVat: Boolean? = false

    @field:Expose
    @field:SerializedName("priceForMot")
    var priceForMot: Double? = 0.0

    @field:Expose
    @field:SerializedName("includeMot")
    var includeMot: Boolean? = false

    @field:Expose
    @field:SerializedName("priceOnApplication")
    var priceOnApplication: Boolean? = false

    @field:Expose
    @field:SerializedName("freeFromVat")
    var freeFromVat: Boolean? = false

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is id, service, description, totalPrice, priceForService, priceIncludeVat,
     * priceForMot, includeMot, priceOnApplication, freeFromVat. For example, totalPrice = 9.5
     * writes 1 then 9.5, and priceIncludeVat = null writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id!!)
        }
        // Strings carry no marker because writeString handles null itself.
        out.writeString(service)
        out.writeString(description)
        if (totalPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(totalPrice!!)
        }
        if (priceForService == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(priceForService!!)
        }
        if (priceIncludeVat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A flag is stored as the int 1 or 0 after its presence marker, so false is written as
            // 1, 0 and null as a single 0.
            out.writeInt(if (priceIncludeVat!!) 1 else 0)
        }
        if (priceForMot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(priceForMot!!)
        }
        if (includeMot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (includeMot!!) 1 else 0)
        }
        if (priceOnApplication == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (priceOnApplication!!) 1 else 0)
        }
        if (freeFromVat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (freeFromVat!!) 1 else 0)
        }
    }

    /**
     * Must consume the same values in the same order as writeToParcel. Garage reads its products
     * back to back from one parcel, so one extra or missing read here would corrupt the following
     * product and every Garage field after the list.
     */
    class Creator : Parcelable.Creator<GarageProduct> {
        override fun createFromParcel(parcel: Parcel): GarageProduct {
            // A zero marker means null, and in that case the value slot is not read, because none
            // was written.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val service = parcel.readString()
            val description = parcel.readString()
            val totalPrice = if (parcel.readInt() == 0) null else parcel.readDouble()
            val priceForService = if (parcel.readInt() == 0) null else parcel.readDouble()
            // A marker of 1 is followed by 1 or 0, which is read back as true or false.
            val priceIncludeVat = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val priceForMot = if (parcel.readInt() == 0) null else parcel.readDouble()
            val includeMot = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val priceOnApplication = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val freeFromVat = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // The rebuilt values go through the all-arguments constructor, so a null read from the
            // parcel stays null instead of falling back to a default.
            return GarageProduct(id, service, description, totalPrice, priceForService, priceIncludeVat, priceForMot, includeMot, priceOnApplication, freeFromVat)
        }

        /**
         * Supplies a typed array of nulls for the platform to fill when it reads GarageProduct
         * arrays.
         */
        override fun newArray(size: Int): Array<GarageProduct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GarageProduct> = Creator()
    }

    /**
     * Runs the empty constructor first and then assigns every argument, so nulls passed from
     * Creator replace the defaults.
     */
    constructor(id: Int?,
                service: String?,
                description: String?,
                totalPrice: Double?,
                priceForService: Double?,
                priceIncludeVat: Boolean?,
                priceForMot: Double?,
                includeMot: Boolean?,
                priceOnApplication: Boolean?,
                freeFromVat: Boolean?) : this() {
        this.id = id
        this.service = service
        this.description = description
        this.totalPrice = totalPrice
        this.priceForService = priceForService
        this.priceIncludeVat = priceIncludeVat
        this.priceForMot = priceForMot
        this.includeMot = includeMot
        this.priceOnApplication = priceOnApplication
        this.freeFromVat = freeFromVat
    }
}
