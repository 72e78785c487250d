/*
 * Gathers the thirteen fields of a parking query, each under a short JSON key, and parcels them as
 * non-null strings in one fixed order shared by writeToParcel and createFromParcel. The
 * four-argument constructor supplies all fields but lat, lon, u and v from constants or the
 * running device, and the no-argument constructor goes through it.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.geocode.DeviceIdProvider
import com.google.gson.annotations.SerializedName

class ParkopediaRequest(@SerializedName("apiver") var apiver: String,
                        @SerializedName("cid") var cid: String,
                        @SerializedName("d") var d: String,
                        @SerializedName("dev") var dev: String,
                        @SerializedName("fmt") var fmt: String,
                        @SerializedName("lang") var lang: String,
                        @SerializedName("lat") var lat: String,
                        @SerializedName("lon") var lon: String,
                        @SerializedName("osver") var osver: String,
                        @SerializedName("q") var q: String,
                        @SerializedName("reload") var reload: String,
                        @SerializedName("u") var u: String,
                        @SerializedName("v") var v: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(apiver)
        out.writeString(cid)
        out.writeString(d)
        out.writeString(dev)
        out.writeString(fmt)
        out.writeString(lang)
        out.writeString(lat)
        out.writeString(lon)
        out.writeString(osver)
        out.writeString(q)
        out.writeString(reload)
        out.writeString(u)
        out.writeString(v)
    }

    companion object CREATOR: Parcelable.Creator<ParkopediaRequest> {
        override fun createFromParcel(inp: Parcel): ParkopediaRequest {
            // Every property is a non-null String, so writeToParcel never writes null and each !!
            // holds for parcels this class wrote; a parcel holding a null string in any of these
            // slots would throw here.
            return ParkopediaRequest(inp.readString()!!, inp.readString()!!, inp.readString()!!,
                    inp.readString()!!, inp.readString()!!, inp.readString()!!, inp.readString()!!,
                    inp.readString()!!, inp.readString()!!, inp.readString()!!, inp.readString()!!,
                    inp.readString()!!, inp.readString()!!)
        }

        override fun newArray(size: Int): Array<ParkopediaRequest?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : this("", "", "", "")

    /**
     * Fixes apiver 4, fmt json, lang en, reload 1 and an empty q, takes d from DeviceIdProvider
     * and osver from Build.VERSION.RELEASE; dev joins model, bracketed brand and device, so model
     * M, brand B and device D give M;[B];D.
     */
    constructor(lat: String, lon: String, u: String, v: String) : this("4", "YOUR_CLIENT_ID",
            DeviceIdProvider.getInstance().getBuildFingerprint(), Build.MODEL + ";[" +
            Build.BRAND + "];" +
            Build.DEVICE, "json", "en", lat, lon, Build.VERSION.RELEASE, "", "1", u,
            v)

}
