/*
 * Holds a list of fuel types, each an id string and a description string. The list is filled
 * either by Gson through the fuelTypes key or by parse, which reads a JSON object whose "d" array
 * holds the entries. As a Parcelable, the response writes the list size and then each FuelType's
 * two strings, and CREATOR reads them back in that order.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.fuel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class FuelTypeResponse(
        @SerializedName("fuelTypes") var fuelTypes: MutableList<FuelType> = arrayListOf()) : Parcelable {
    // Replaces the fuel types with the entries of the "d" array in the given JSON
    fun parse(json: String) {
        // The list is replaced before parsing, so earlier entries are dropped even when the JSON
        // turns out to be invalid.
        this.fuelTypes = arrayListOf()
        try {
            val jsonObject = JSONObject(json)
            val dataObject = jsonObject.getJSONArray("d")
            for (i in 0 until dataObject.length()) {
                val item = dataObject.getJSONObject(i)
                val fuelTypeId = item.getString("FuelTypeId")
                val description = item.getString("Description")

                val fuelType = FuelType().apply {
                    this.fuelTypeId = fuelTypeId
                    this.description = description
                }
                this.fuelTypes.add(fuelType)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(reciever: Parcel?, flags: Int) {
        reciever!!.writeInt(fuelTypes.size)
        for (item in fuelTypes) {
            item.writeToParcel(reciever, flags)
        }
    }

    class FuelType(@SerializedName("FuelTypeId") var fuelTypeId: String?,
                   @SerializedName("Description") var description: String?) : Parcelable {
        constructor() : this("", "")

        companion object CREATOR : Parcelable.Creator<FuelType> {
            override fun createFromParcel(from: Parcel): FuelType {
                return FuelType(from.readString(), from.readString())
            }

            override fun newArray(size: Int): Array<FuelType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(reciever: Parcel?, flags: Int) {
            reciever!!.writeString(fuelTypeId)
            reciever.writeString(description)
        }

    }

    companion object CREATOR : Parcelable.Creator<FuelTypeResponse> {
        override fun createFromParcel(from: Parcel): FuelTypeResponse {
            // The size comes first, so an empty list round-trips as a lone 0.
            val size = from.readInt()
            val fuelTypes = ArrayList<FuelType>(size)
            for (index in 0 until size) {
                fuelTypes.add(FuelType.createFromParcel(from))
            }
            return FuelTypeResponse(fuelTypes)
        }

        override fun newArray(size: Int): Array<FuelTypeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
