/*
 * A mutable holder whose two parts start null; the caller sets both before the request is sent.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

/**
 * Asks for a member's address to be changed mid-term to the new address.
 */
class UpdateMtaAddressRequest {
    var mtaPersonalDetails: MtaPersonalDetails? = null
    var mtaNewAddress: MtaNewAddress? = null
}
