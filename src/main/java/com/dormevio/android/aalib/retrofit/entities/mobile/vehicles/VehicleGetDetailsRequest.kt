package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles

import json.JsonName
import app.geocode.KeyHasher
import java.util.Locale

class VehicleGetDetailsRequest(vehicleReg: String, companyKey: String) {
    @JsonName("VehicleReg")
    val vehicleReg: String

    @JsonName("Key")
    var key: String?

    init {
        this.vehicleReg = vehicleReg
        // Parts are neither trimmed nor checked here, so stray spaces change the hash.
        key = KeyHasher.md5(
            StringBuilder(vehicleReg).append(companyKey).toString().uppercase(Locale.UK)
        )
    }
}
