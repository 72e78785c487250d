/*
 * Holds one garage record parsed from JSON by Gson and lets it pass between Android components as
 * a Parcelable. Gson fills the mutable nullable properties through their annotated backing fields,
 * starting from the defaults the no-argument constructor sets. writeToParcel flattens the fields
 * in a fixed order, puts a presence int before each nullable number or flag, and nests each
 * GarageProduct's own parcel output; Creator reads the same sequence back and rebuilds the object
 * through the all-arguments constructor. A change to the field order in either method must be
 * mirrored in the other.
 */
package com.dormevio.android.aalib.retrofit.entities.garages

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives every property its default, so a key missing from the JSON
 * keeps 0, "", false or an empty list, while an explicit JSON null stores null.
 */
class Garage() : Parcelable{

    @field:Expose
    @field:SerializedName("id")
    var id: Int? = 0

    @field:Expose
    @field:SerializedName("name")
    var name: String? = ""

    @field:Expose
    @field:SerializedName("phone")
    var phone: String? = ""

    @field:Expose
    @field:SerializedName("postcode")
    var postcode: String? = ""

    @field:Expose
    @field:SerializedName("lat")
    var lat: Double? = 0.0

    @field:Expose
    @field:SerializedName("lng")
    var lng: Double? = 0.0

    @field:Expose
    @field:SerializedName("link")
    var link: String? = ""

    @field:Expose
    @field:SerializedName("logo")
    var logo: String? = ""

    @field:Expose
    @field:SerializedName("image")
    var image: String? = ""

    @field:Expose
    @field:SerializedName("garageType")
    var garageType: String? = ""

    @field:Expose
    @field:SerializedName("distance")
    var distance: Double? = 0.0

    @field:Expose
    @field:SerializedName("hasVatNumber")
    var hasVatNumber: Boolean? = false

    @field:Expose
    @field:SerializedName("schemeMotorcodes")
    var schemeMotorcodes: Boolean? = false

    @field:Expose
    @field:SerializedName("schemeBoschServiceCentre")
    var schemeBoschServiceCentre: Boolean? = false

    @field:Expose
    @field:SerializedName("schemeIMIProfessionalRegister")
    var schemeIMIProfessionalRegister: Boolean? = false

    /**
     * Each element is parcelled by GarageProduct itself, so its values sit inside this object's
     * parcel.
     */
    @field:Expose
    @field:SerializedName("products")
    var products: List<GarageProduct>? = emptyList()

    @field:Expose
    @field:SerializedName("certified")
    var certified: Boolean? = false

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A nullable number or flag is written as a marker (0 for null, 1 for set), followed by the
     * value only when set: id = 5 writes 1 then 5, id = null writes only 0, and certified = false
     * writes 1 then 0. Strings need no marker because writeString encodes null itself.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id!!)
        }
        out.writeString(name)
        out.writeString(phone)
        out.writeString(postcode)
        if (lat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lat!!)
        }
        if (lng == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lng!!)
        }
        out.writeString(link)
        out.writeString(logo)
        out.writeString(image)
        out.writeString(garageType)
        if (distance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(distance!!)
        }
        if (hasVatNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasVatNumber!!) 1 else 0)
        }
        if (schemeMotorcodes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (schemeMotorcodes!!) 1 else 0)
        }
        if (schemeBoschServiceCentre == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (schemeBoschServiceCentre!!) 1 else 0)
        }
        if (schemeIMIProfessionalRegister == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (schemeIMIProfessionalRegister!!) 1 else 0)
        }
        // A null list writes just 0. Otherwise the method writes 1, the size and then each
        // product, so an empty list writes 1 then 0 and comes back empty rather than null.
        if (products == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(products!!.size)
            products!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (certified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (certified!!) 1 else 0)
        }
    }



    /**
     * Reads exactly the sequence writeToParcel produced. A mismatch in order or in marker handling
     * would shift every later read onto the wrong values.
     */
    class Creator : Parcelable.Creator<Garage> {
        override fun createFromParcel(parcel: Parcel): Garage {
            // The marker is read first, and the value is consumed only when the marker is nonzero:
            // ints 1, 5 yield id 5, and a lone 0 yields null without touching the next field's
            // data.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()
            val phone = parcel.readString()
            val postcode = parcel.readString()
            val lat = if (parcel.readInt() == 0) null else parcel.readDouble()
            val lng = if (parcel.readInt() == 0) null else parcel.readDouble()
            val link = parcel.readString()
            val logo = parcel.readString()
            val image = parcel.readString()
            val garageType = parcel.readString()
            val distance = if (parcel.readInt() == 0) null else parcel.readDouble()
            // readInt() != 0 turns the stored 1 or 0 back into true or false.
            val hasVatNumber = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val schemeMotorcodes = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val schemeBoschServiceCentre = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val schemeIMIProfessionalRegister = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val products = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<GarageProduct>(size).apply {
                    for (index in 0 until size) {
                        // Each product consumes its own fields from the current parcel position,
                        // so the products come back in the order they were written.
                        add(GarageProduct.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val certified = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return Garage(id, name, phone, postcode, lat, lng, link, logo, image, garageType, distance, hasVatNumber, schemeMotorcodes, schemeBoschServiceCentre, schemeIMIProfessionalRegister, products, certified)
        }

        /**
         * Supplies a typed array of nulls for the platform to fill when it reads Garage arrays.
         */
        override fun newArray(size: Int): Array<Garage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Garage> = Creator()
    }

    /**
     * Creator uses this constructor. It runs the empty constructor first, so the defaults are set,
     * and then overwrites every property with its argument, nulls included.
     */
    constructor(
        id: Int?,
        name: String?,
        phone: String?,
        postcode: String?,
        lat: Double?,
        lng: Double?,
        link: String?,
        logo: String?,
        image: String?,
        garageType: String?,
        distance: Double?,
        hasVatNumber: Boolean?,
        schemeMotorcodes: Boolean?,
        schemeBoschServiceCentre: Boolean?,
        schemeIMIProfessionalRegister: Boolean?,
        products: List<GarageProduct>?,
        certified: Boolean?) : this() {
        this.id = id
        this.name = name
        this.phone = phone
        this.postcode = postcode
        this.lat = lat
        this.lng = lng
        this.link = link
        this.logo = logo
        this.image = image
        this.garageType = garageType
        this.distance = distance
        this.hasVatNumber = hasVatNumber
        this.schemeMotorcodes = schemeMotorcodes
        this.schemeBoschServiceCentre = schemeBoschServiceCentre
        this.schemeIMIProfessionalRegister = schemeIMIProfessionalRegister
        this.products = products
        this.certified = certified
    }
}
