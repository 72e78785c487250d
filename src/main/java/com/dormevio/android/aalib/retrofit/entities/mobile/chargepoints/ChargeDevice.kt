/*
 * Carries one charge device as Gson reads it from JSON, with its connectors, its location
 * (coordinates plus Address) and text about status, payment and subscriptions. Every field is
 * nullable and starts null except locationDescription, so a missing key leaves that field null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChargeDevice {
    @SerializedName("__type")
    @Expose
    var type: String? = null

    @SerializedName("Accessible24Hours")
    @Expose
    var accessible24Hours: Boolean? = null

    @SerializedName("Attribution")
    @Expose
    var attribution: String? = null

    @SerializedName("Connector")
    @Expose
    var connector: List<Connector>? = null

    @SerializedName("Location")
    @Expose
    var chargeDeviceLocation: ChargeDeviceLocation? = null

    /**
     * Typed Any? so Gson keeps whatever JSON shape arrives for the manufacturer, such as a string
     * or a map.
     */
    @SerializedName("Manufacturer")
    @Expose
    var chargeDeviceManufacturer: Any? = null

    @SerializedName("Model")
    @Expose
    var chargeDeviceModel: String? = null

    @SerializedName("Name")
    @Expose
    var chargeDeviceName: String? = null

    @SerializedName("Status")
    @Expose
    var chargeDeviceStatus: String? = null

    @SerializedName("DateUpdated")
    @Expose
    var dateUpdated: String? = null

    @SerializedName("DeviceNetworks")
    @Expose
    var deviceNetworks: String? = null

    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("LocationDescription")
    @Expose
    var locationDescription = ""

    @SerializedName("LocationType")
    @Expose
    var locationType: String? = null

    @SerializedName("PaymentDetails")
    @Expose
    var paymentDetails: String? = null

    @SerializedName("SubscriptionDetails")
    @Expose
    var subscriptionDetails: String? = null

    @SerializedName("SubscriptionRequiredFlag")
    @Expose
    var subscriptionRequiredFlag: Boolean? = null
}
