/*
 * Holds the parameters of a fuel price search (position, fuel type id, radius, device identifier
 * and key), with Gson JSON names and an Android Parcelable form. writeToParcel and
 * CREATOR.createFromParcel must handle the six fields in the same order: two doubles, two ints,
 * two strings.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.fuel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FuelSearchRequest(@SerializedName("Lat") var latitude: Double = 0.0,
                        @SerializedName("Lon") var longitude: Double = 0.0,
                        @SerializedName("FuelTypeId") var fuelTypeId: Int = 0,
                        @SerializedName("Radius") var radius: Int = 0,
                        @SerializedName("DeviceUniqueIdentifier") var deviceUniqueIdentifier: String,
                        @SerializedName("Key") var key: String

) : Parcelable {
    /**
     * Gives a zero position, zero ids and empty strings, since the two String parameters have no
     * defaults.
     */
    constructor() : this(0.0, 0.0, 0, 0, "", "")

    companion object CREATOR : Parcelable.Creator<FuelSearchRequest> {
        override fun createFromParcel(from: Parcel): FuelSearchRequest {
            // Both string properties are non-null, so a null string in the parcel makes these !!
            // reads throw NullPointerException.
            return FuelSearchRequest(
                    from.readDouble(),
                    from.readDouble(),
                    from.readInt(),
                    from.readInt(),
                    from.readString()!!,
                    from.readString()!!)
        }

        override fun newArray(size: Int): Array<FuelSearchRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(reciever: Parcel?, flags: Int) {
        reciever!!.writeDouble(latitude)
        reciever.writeDouble(longitude)
        reciever.writeInt(fuelTypeId)
        reciever.writeInt(radius)
        reciever.writeString(deviceUniqueIdentifier)
        reciever.writeString(key)
    }
}
