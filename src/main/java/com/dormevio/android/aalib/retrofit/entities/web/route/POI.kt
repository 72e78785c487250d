/*
 * Holds one point of interest from a route response, filled by Gson from JSON and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must walk the
 * fields in the same order. Each nullable field other than the strings and the string list is
 * preceded by an int flag, 0 for null and 1 for present, so the reader knows whether a value
 * follows.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class POI(
        @SerializedName("poiId")
        @Expose
        var poiId: Int?,
        @SerializedName("name")
        @Expose
        var name: String?,
        @SerializedName("description")
        @Expose
        var description: List<String>?,
        @SerializedName("webUrl")
        @Expose
        var webUrl: String?,
        @SerializedName("branding")
        @Expose
        var branding: Branding?,
        @SerializedName("type")
        @Expose
        var type: Int?,
        @SerializedName("location")
        @Expose
        var location: AALocation?
) : Parcelable {

    /**
     * Gson builds objects through a no-arg constructor when one exists, so JSON keys that are
     * missing keep these non-null defaults.
     */
    constructor() :
            this(0, "", ArrayList(), "", Branding(), 0, AALocation())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val mPoiId = poiId
        // The flag comes first, then the value: a poiId of 42 writes 1 and then 42, while null
        // writes only 0, so the reader must check the flag before reading again.
        if (mPoiId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mPoiId)
        }

        out.writeString(name)
        // writeStringList handles null itself by writing a -1 count, which createStringArrayList
        // turns back into null, so no flag is needed here.
        out.writeStringList(description)
        out.writeString(webUrl)

        val mBranding = branding
        if (mBranding == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mBranding.writeToParcel(out, flags)
        }

        val mType = type
        if (mType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mType)
        }

        val mLocation = location
        if (mLocation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mLocation.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<POI> = object : Parcelable.Creator<POI> {
            override fun createFromParcel(parcel: Parcel): POI {
                // Kotlin evaluates these arguments left to right, so each inline readInt consumes
                // a flag just before its value, in the same order as the writes; reordering either
                // side would misalign every later field.
                return POI(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else Branding.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null
                        else AALocation.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<POI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
