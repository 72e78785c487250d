/*
 * Builds the body of a vehicle sync call. The constructor checks its inputs, stores them in
 * Gson-named fields and derives a Key from the membership number and company key; the company key
 * itself is never stored. AllVehicles carries every vehicle id and ChangedVehicles only altered
 * vehicles. Either list can be swapped later through the internal setters, but the key stays as
 * computed at construction.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import com.google.gson.annotations.SerializedName
import app.geocode.KeyHasher
import java.util.Locale

class SyncVehiclesRequest(
    membershipNo: String?,
    company: String?,
    companyKey: String?,
    vehicleInfos: List<VehicleInfo>?,
    vehicleIdInfos: List<VehicleIdInfo>?
) {
    @SerializedName("MembershipNo")
    private val membershipNo: String?

    @SerializedName("Company")
    private val company: String?

    @SerializedName("AllVehicles")
    private var vehicleIdInfos: List<VehicleIdInfo>?

    @SerializedName("ChangedVehicles")
    var vehicleInfos: List<VehicleInfo>?
        private set

    @SerializedName("Key")
    private val key: String

    /**
     * @param vehicleIdInfos list of all vehicle ids
     * @param vehicleInfos   list of only vehicles info that have changed
     */
    init {
        this.membershipNo = membershipNo
        this.company = company
        this.vehicleIdInfos = vehicleIdInfos
        // Construction fails with IllegalArgumentException on a null or empty membership number,
        // company or company key, or on a null id list; the changed-vehicle list may be null.
        if (membershipNo == null || membershipNo.isEmpty()) {
            throw IllegalArgumentException("membershipNo cannot be null or empty")
        }
        if (company == null || company.isEmpty()) {
            throw IllegalArgumentException("company cannot be null or empty")
        }
        if (companyKey == null || companyKey.isEmpty()) {
            throw IllegalArgumentException("companyKey cannot be null or empty")
        }
        if (this.vehicleIdInfos == null) {
            throw IllegalArgumentException("vehicleIdInfos cannot be null or empty")
        }
        this.vehicleInfos = vehicleInfos
        key = setKey(membershipNo, companyKey)
    }

    /**
     * Trims characters up to space from both ends of each part, joins them and uppercases with UK
     * rules before KeyHasher.md5Hex; " ab1 " and "k9" give "AB1K9".
     */
    private fun setKey(membershipNo: String, companyKey: String): String {
        return KeyHasher.md5Hex(
            StringBuilder(membershipNo.trim { it <= ' ' })
                .append(companyKey.trim { it <= ' ' })
                .toString().uppercase(Locale.UK)
        )
    }

    internal fun getVehicleIdInfos(): List<VehicleIdInfo>? {
        return vehicleIdInfos
    }

    internal fun setVehicleIdInfos(vehicleIdInfos: List<VehicleIdInfo>?) {
        this.vehicleIdInfos = vehicleIdInfos
    }

    internal fun setVehicleInfos(vehicleInfos: List<VehicleInfo>?) {
        this.vehicleInfos = vehicleInfos
    }

}
