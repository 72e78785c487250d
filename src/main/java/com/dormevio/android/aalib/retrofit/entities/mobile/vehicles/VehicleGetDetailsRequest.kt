/*
 * Builds a vehicle details request whose Key is KeyHasher.md5Hex of the registration followed by
 * the company key, uppercased with UK rules, with no trimming or empty checks.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import com.google.gson.annotations.SerializedName
import app.geocode.KeyHasher
import java.util.Locale

class VehicleGetDetailsRequest(vehicleReg: String, companyKey: String) {
    @SerializedName("VehicleReg")
    val vehicleReg: String

    @SerializedName("Key")
    var key: String?

    init {
        this.vehicleReg = vehicleReg
        key = KeyHasher.md5Hex(
            StringBuilder(vehicleReg).append(companyKey).toString().uppercase(Locale.UK)
        )
    }
}
