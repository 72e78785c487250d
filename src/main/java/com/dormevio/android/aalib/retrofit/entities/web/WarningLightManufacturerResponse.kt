/*
 * Copies a Gson-mapped list of warning light manufacturers into and out of an Android Parcel. The
 * response writes a presence flag, then a count, then each manufacturer's name and id inline. The
 * CREATOR reads those values back in the same order. The writer and the reader must therefore
 * change together, because the parcel holds no field names or per-item boundaries.
 */
package com.dormevio.android.aalib.retrofit.entities.web

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class WarningLightManufacturerResponse(
    @SerializedName("warningLightManufacturers")
    var warningLightManufacturers: ArrayList<WarningLightManufacturer>? = ArrayList()
): Parcelable {

    /**
     * A null list becomes a single 0. A list of two manufacturers becomes 1, 2, then name and id
     * for the first, then name and id for the second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
       val manufacturers = warningLightManufacturers
       when {
           manufacturers == null -> parcel.writeInt(0)
           else -> {
               parcel.writeInt(1)
               parcel.writeInt(manufacturers.size)
               manufacturers.forEach { warningLightManufacturer ->
                   warningLightManufacturer.writeToParcel(parcel, flags)
               }
           }
       }
    }

    override fun describeContents(): Int {
        return 0
    }

    class WarningLightManufacturer(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("id")
        var id: Int = 0
    ): Parcelable {

        /**
         * The name goes before the id because createFromParcel reads a string first and then an
         * int. Swapping either side would misread this entry and every one after it.
         */
        override fun writeToParcel(parcel: Parcel, dest: Int) {
            parcel.writeString(name)
            parcel.writeInt(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WarningLightManufacturer> {
            override fun createFromParcel(parcel: Parcel): WarningLightManufacturer {
                return WarningLightManufacturer(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<WarningLightManufacturer?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<WarningLightManufacturerResponse> {
        override fun createFromParcel(parcel: Parcel): WarningLightManufacturerResponse {
            // A leading 0 marks a null list
            val manufacturers = if (parcel.readInt() == 0) {
                null
            } else {
                // This count is present only when the flag was nonzero. The loop consumes exactly
                // count entries, so the parcel position ends just past the list.
                val count = parcel.readInt()
                val list = ArrayList<WarningLightManufacturer>(count)
                repeat(count) {
                    list.add(WarningLightManufacturer.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return WarningLightManufacturerResponse(manufacturers)
        }

        override fun newArray(size: Int): Array<WarningLightManufacturerResponse?> {
            return arrayOfNulls(size)
        }
    }

}
