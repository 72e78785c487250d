package com.dormevio.android.aalib.retrofit.entities.connectedcar

/**
 * A fault code, warning light or service state reported by the connected-car dongle.
 */
class SmartFault {
    var code: String? = null
    var description: String? = null
    var extendedDescription: String? = null
    var recommendation: String? = null
    var url: String? = null
    var created: String? = null
}
