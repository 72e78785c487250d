/*
 * Groups a main brand with a list of sub-brands, parsed by Gson and parcelled for Android. Both
 * fields are written with a presence flag. The list also writes its size and then each Brand
 * through Brand's own parcel methods, and CREATOR reads them back in the same order.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Branding(
    @SerializedName("mainBrand") @Expose var mainBrand: Brand? = Brand(),
    @SerializedName("subBrands") @Expose var subBrands: MutableList<Brand>? = ArrayList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Branding> {
            override fun createFromParcel(parcelIn: Parcel): Branding {
                val mainBrand = if (parcelIn.readInt() == 0) null else Brand.CREATOR.createFromParcel(parcelIn)

                var subBrands: MutableList<Brand>? = null
                // A flag of 0 gives a null list, unlike the constructor default of an empty list.
                // An empty list written as flag 1 and size 0 comes back empty.
                if (parcelIn.readInt() != 0) {
                    subBrands = ArrayList()
                    val subBrandLength = parcelIn.readInt()
                    for (i in 0 until subBrandLength) {
                        subBrands.add(Brand.CREATOR.createFromParcel(parcelIn))
                    }
                }

                return Branding(
                    mainBrand = mainBrand,
                    subBrands = subBrands
                )
            }

            override fun newArray(size: Int): Array<Branding?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // MainBrand
        if (mainBrand == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mainBrand!!.writeToParcel(dest, flags)
        }

        // SubBrands
        if (subBrands == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Example: two sub-brands produce 1, 2, then the first Brand's data and then the
            // second's.
            dest.writeInt(subBrands!!.size)
            for (subBrand in subBrands!!) {
                subBrand.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
