/*
 * Assembles the JSON request body for updating a breakdown's location from the caller's
 * identifiers and location parts.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import com.google.gson.annotations.SerializedName

class UpdateBreakdownLocationRequest (
        @field:SerializedName("Key")
        internal var key: String,
        @field:SerializedName("BreakdownTaskId")
        internal var breakdownTaskId: String,
        @field:SerializedName("PhoneNumber")
        internal var phoneNumber: String,
        gps: LocationInfo.GPS,
        address: LocationInfo.Address
) {
        /**
         * gps and address are plain constructor parameters, not fields, so only this combined
         * LocationInfo is serialised.
         */
        @field:SerializedName("NewLocationInfo")
        internal var newLocationInfo: LocationInfo = LocationInfo(gps, address)
}
