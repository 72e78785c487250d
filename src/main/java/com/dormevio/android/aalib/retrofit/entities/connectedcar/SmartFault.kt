/*
 * A plain mutable holder for one reported fault. Every field except reportBreakdown is nullable
 * and starts null, so a reader has to allow for any of them being absent.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

/**
 * A fault code, warning light or service state reported by the connected-car dongle: what it
 * means, whether the member should report a breakdown, and the calls to action shown with it.
 */
class SmartFault {
    var code: String? = null
    var description: String? = null
    var extendedDescription: String? = null
    var recommendation: String? = null
    var url: String? = null
    /** When the dongle reported it; the faults screen shows it as a time and date. */
    var created: java.util.Date? = null
    var faultcodelist: List<String>? = null
    /**
     * Starts false, so an instance that never has this set reads as not asking for a breakdown
     * report.
     */
    var reportBreakdown: Boolean = false
    var cta1: String? = null
    var cta2: String? = null
}
