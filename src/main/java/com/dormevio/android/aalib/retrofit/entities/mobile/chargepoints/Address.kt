/*
 * Holds a postal address filled by Gson from the JSON keys named in each SerializedName, and
 * formats it as one comma-separated line in toString, which ChargeDeviceLocation shows when it
 * lacks a long description.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Address {
    @SerializedName("BuildingName")
    @Expose
    var buildingName: String? = null

    @SerializedName("BuildingNumber")
    @Expose
    var buildingNumber: String? = null

    @SerializedName("Country")
    @Expose
    var country: String? = null

    @SerializedName("County")
    @Expose
    var county: String? = null

    @SerializedName("DependantLocality")
    @Expose
    var dependantLocality: Any? = null

    @SerializedName("DoubleDependantLocality")
    @Expose
    var doubleDependantLocality: Any? = null

    @SerializedName("PostCode")
    @Expose
    var postCode: String? = null

    @SerializedName("PostTown")
    @Expose
    var postTown: String? = null

    @SerializedName("Street")
    @Expose
    var street: String? = null

    /**
     * Starts empty rather than null, so toString skips it unless the JSON supplies a value.
     */
    @SerializedName("SubBuildingName")
    @Expose
    var subBuildingName = ""

    @SerializedName("Thoroughfare")
    @Expose
    var thoroughfare: String? = null

    @SerializedName("UPRN")
    @Expose
    var uprn: Any? = null

    /**
     * Appends each part that TextUtils.isEmpty finds neither null nor empty, from sub-building
     * through post code, each followed by ", " except the post code; country, thoroughfare, the
     * localities and uprn are left out. E.g. buildingNumber "12", street "High St", postTown
     * "Leeds", postCode "LS1" gives "12, High St, Leeds, LS1".
     */
    override fun toString(): String {
        var address = ""
        address += if (!TextUtils.isEmpty(subBuildingName)) "$subBuildingName, " else ""
        address += if (!TextUtils.isEmpty(buildingName)) "$buildingName, " else ""
        address += if (!TextUtils.isEmpty(buildingNumber)) "$buildingNumber, " else ""
        address += if (!TextUtils.isEmpty(street)) "$street, " else ""
        address += if (!TextUtils.isEmpty(postTown)) "$postTown, " else ""
        address += if (!TextUtils.isEmpty(county)) "$county, " else ""
        address += if (!TextUtils.isEmpty(postCode)) "$postCode" else ""
        return address
    }
}
