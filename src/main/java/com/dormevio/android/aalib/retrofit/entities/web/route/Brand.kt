/*
 * Identifies a brand by id and name, parsed by Gson and parcelled for Android, and maps the id to
 * a benefit id whose value depends on the environment reported by APIManager. The parcel form
 * writes a presence flag before the nullable id, then the name.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable

import com.dormevio.android.aalib.APIManager

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Brand(
    @SerializedName("brandId") @Expose var brandId: Int? = 0,
    @SerializedName("name") @Expose var name: String? = ""
) : Parcelable {

    // Benefit ids differ between environment 0 and the other environments
    val benefitId: Int
        get() {
            // Computed on every read, not stored: a null brandId or an id outside the eleven
            // listed values returns -1. Reading it requires APIManager.getInstance() to be
            // non-null, because the !! throws otherwise. Example: brandId 10 gives 91 when
            // environment is 0 and 57 for any other environment.
            if (brandId != null) {
                if (APIManager.getInstance()!!.environment == 0) {
                    if (brandId == 10) return 91
                    if (brandId == 12) return 101
                    if (brandId == 13) return 112
                    if (brandId == 16) return 102
                    if (brandId == 17) return 86
                    if (brandId == 18) return 106
                    if (brandId == 19) return 99
                    if (brandId == 26) return 83
                    if (brandId == 30) return 96
                    if (brandId == 31) return 80
                    if (brandId == 32) return 111
                } else {
                    if (brandId == 10) return 57
                    if (brandId == 12) return 59
                    if (brandId == 13) return 60
                    if (brandId == 16) return 11
                    if (brandId == 17) return 12
                    if (brandId == 18) return 5
                    if (brandId == 19) return 4
                    if (brandId == 26) return 62
                    if (brandId == 30) return 21
                    if (brandId == 31) return 61
                    if (brandId == 32) return 20
                }
            }
            return -1
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(parcelIn: Parcel): Brand {
                return Brand(
                    if (parcelIn.readInt() == 0) {
                        null
                    } else {
                        Integer.valueOf(parcelIn.readInt())
                    },
                    parcelIn.readString()
                )
            }

            override fun newArray(size: Int): Array<Brand?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Copied to a local so the smart cast to Int holds; the mutable property itself cannot be
        // smart cast.
        val brandId = this.brandId
        if (brandId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brandId)
        }
        dest.writeString(this.name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
