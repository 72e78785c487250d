package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown

import json.JsonKey

class UpdateBreakdownLocationRequest (
        @field:JsonKey("Key")
        internal var key: String,
        @field:JsonKey("BreakdownTaskId")
        internal var breakdownTaskId: String,
        @field:JsonKey("PhoneNumber")
        internal var phoneNumber: String,
        gps: LocationInfo.GPS,
        address: LocationInfo.Address
) {
        /**
         * gps and address are plain constructor arguments, so they are sent only nested under
         * NewLocationInfo.
         */
        @field:JsonKey("NewLocationInfo")
        internal var newLocationInfo: LocationInfo = LocationInfo(gps, address)
}
