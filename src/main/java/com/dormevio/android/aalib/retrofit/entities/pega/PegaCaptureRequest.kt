/*
 * Holds a customer ID, a container ID and a list of PegaOffer entries, which Gson writes under the
 * CustomerID, ContainerID and OffersList keys.
 */
package com.dormevio.android.aalib.retrofit.entities.pega

import com.google.gson.annotations.SerializedName

class PegaCaptureRequest (
    @SerializedName("CustomerID")
    var customerId: String,

    @SerializedName("ContainerID")
    var containerID: String,

    @SerializedName("OffersList")
    var list: List<PegaOffer>
)
