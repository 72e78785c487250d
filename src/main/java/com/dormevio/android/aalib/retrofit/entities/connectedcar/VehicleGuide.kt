/*
 * A mutable holder whose fields all start null, so devices may be null as well as empty.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

/**
 * Where the dongle's socket is in a vehicle, and how to fit each device model.
 */
class VehicleGuide {
    var id: String? = null
    var socketWireframeImage: String? = null
    var devices: List<Device>? = null
}
