/*
 * Holds a name and an icon name, filled from JSON by Gson through the serialized names and passed
 * between Android components as a Parcelable. writeToParcel writes the two strings in order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bookend(
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("iconName") @Expose var iconName: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bookend> {
            // Reads name before iconName; swapping them would silently exchange the two values.
            override fun createFromParcel(parcelIn: Parcel): Bookend {
                return Bookend(
                    name = parcelIn.readString(),
                    iconName = parcelIn.readString()
                )
            }

            override fun newArray(size: Int): Array<Bookend?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.iconName)
    }

    override fun describeContents(): Int {
        return 0
    }
}
