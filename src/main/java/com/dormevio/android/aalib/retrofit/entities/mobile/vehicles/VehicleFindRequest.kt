/*
 * Builds the body of a vehicle lookup by plate. The constructor rejects a null or empty plate,
 * membership number, company or company key, then derives a Key from the plate, membership number
 * and company key; only the plate, membership number, company and key are stored for Gson.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import com.google.gson.annotations.SerializedName
import app.geocode.KeyHasher
import java.util.Locale

class VehicleFindRequest(plate: String?, membershipNo: String?, company: String?, companyKey: String?) {
    @SerializedName("Plate")
    private val plate: String?

    @SerializedName("MembershipNo")
    private val membershipNo: String?

    @SerializedName("Company")
    private val company: String?

    @SerializedName("Key")
    private val key: String

    init {
        this.plate = plate
        this.membershipNo = membershipNo
        this.company = company
        if (plate == null || plate.isEmpty()) {
            throw IllegalArgumentException("plate cannot be null or empty")
        }
        if (membershipNo == null || membershipNo.isEmpty()) {
            throw IllegalArgumentException("membershipNo cannot be null or empty")
        }
        if (company == null || company.isEmpty()) {
            throw IllegalArgumentException("company cannot be null or empty")
        }
        if (companyKey == null || companyKey.isEmpty()) {
            throw IllegalArgumentException("companyKey cannot be null or empty")
        }
        key = setKey(plate, membershipNo, companyKey)
    }

    /**
     * Order matters: plate, then membership number, then company key, each trimmed of characters
     * up to space, and the joined text uppercased with UK rules; "ab 12 ", "m1" and "k" give "AB
     * 12M1K" before KeyHasher.md5Hex.
     */
    private fun setKey(plate: String, membershipNo: String, companyKey: String): String {
        return KeyHasher.md5Hex(
            StringBuilder(plate.trim { it <= ' ' })
                .append(membershipNo.trim { it <= ' ' })
                .append(companyKey.trim { it <= ' ' })
                .toString().uppercase(Locale.UK)
        )
    }
}
