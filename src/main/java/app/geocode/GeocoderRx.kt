/*
 * Wraps Android's Geocoder reverse lookups (coordinates to addresses) and forward lookups (place
 * name to addresses) in RxJava Singles. Each public method defers the work to Single.create, where
 * a private emit method picks the listener API on Android 13 (TIRAMISU) and later, or the blocking
 * API on older versions. Errors reported to a listener and null results from a blocking call both
 * become a successful empty list.
 */
package app.geocode

import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.os.Build
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

object GeocoderRx {

    @SuppressLint("NewApi")
    class ReverseGeocodeListener(private val emitter: SingleEmitter<List<Address>>) :
        Geocoder.GeocodeListener {
        /**
         * An error completes the Single with an empty list, so subscribers cannot tell a geocoding
         * failure from a lookup with no matches.
         */
        override fun onError(errorMessage: String?) {
            super.onError(errorMessage)
            emitter.onSuccess(emptyList())
        }

        override fun onGeocode(addresses: List<Address>) {
            emitter.onSuccess(addresses)
        }
    }

    @SuppressLint("NewApi")
    class ForwardGeocodeListener(private val emitter: SingleEmitter<List<Address>>) :
        Geocoder.GeocodeListener {
        override fun onError(errorMessage: String?) {
            super.onError(errorMessage)
            emitter.onSuccess(emptyList())
        }

        override fun onGeocode(addresses: List<Address>) {
            emitter.onSuccess(addresses)
        }
    }

    @Suppress("DEPRECATION") // Use the Listener version on API 33+.
    private fun emitReverseGeocode(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        maxResults: Int,
        emitter: SingleEmitter<List<Address>>
    ) {
        // On API 33+ this call returns at once and the listener emits later. Below that, the
        // lookup blocks the subscribing thread, and any exception it throws is turned into an
        // error by Single.create.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude, longitude, maxResults, ReverseGeocodeListener(emitter))
        } else {
            val results = geocoder.getFromLocation(latitude, longitude, maxResults)
            // The blocking call may return null, which RxJava does not allow as a success value.
            emitter.onSuccess(results ?: emptyList())
        }
    }

    @Suppress("DEPRECATION") // Use the Listener version on API 33+.
    private fun emitForwardGeocode(
        geocoder: Geocoder,
        locationName: String,
        maxResults: Int,
        emitter: SingleEmitter<List<Address>>
    ) {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(locationName, maxResults, ForwardGeocodeListener(emitter))
        } else {
            val results = geocoder.getFromLocationName(locationName, maxResults)
            emitter.onSuccess(results ?: emptyList())
        }
    }

    fun reverseGeocodeList(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        maxResults: Int
    ): Single<List<Address>> {
        // Nothing runs until subscription, and each subscription performs a fresh lookup.
        return Single.create { emitter -> emitReverseGeocode(geocoder, latitude, longitude, maxResults, emitter) }
    }

    fun forwardGeocodeList(
        geocoder: Geocoder,
        locationName: String,
        maxResults: Int
    ): Single<List<Address>> {
        return Single.create { emitter -> emitForwardGeocode(geocoder, locationName, maxResults, emitter) }
    }

}
