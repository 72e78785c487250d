/*
 * A Gson model of the autocomplete JSON. Each prediction pairs the text shown to the member with
 * the place_id that a Place Details request takes.
 */
package com.dormevio.android.aalib.retrofit.entities.google.autocomplete

import com.google.gson.annotations.SerializedName

/**
 * Google's place suggestions for a typed text.
 */
class AutocompletePredictionResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("predictions") var predictions: List<Prediction>? = null
) {
    class Prediction(
        @SerializedName("description") var description: String? = null,
        @SerializedName("place_id") var placeId: String? = null
    )
}
