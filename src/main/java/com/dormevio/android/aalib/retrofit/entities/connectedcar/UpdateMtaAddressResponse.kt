/*
 * Three nullable strings, any of which may be absent, so readers need a null check before
 * comparing the code.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

/**
 * The outcome of an address change; code "200" is success.
 */
class UpdateMtaAddressResponse {
    var status: String? = null
    var message: String? = null
    var code: String? = null
}
