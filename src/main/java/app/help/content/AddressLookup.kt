/*
 * A singleton that wraps two Rx lookups. reverseGeocode either asks Android's Geocoder, with a UK
 * locale, for one result, or calls the breakdown API's checkLocation. Both paths feed toBundle, so
 * callers read the same two keys whatever the source. lookupPostcode always uses the device
 * geocoder and fails the Single when no address comes back.
 */
package app.help.content

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import app.geocode.GeocoderRx
import com.dormevio.android.aalib.APIManager
import io.reactivex.rxjava3.core.Single
import java.util.Locale

/**
 * Turns a position into an address (reverse geocoding) and a postcode into a position. The device's
 * geocoder answers when [reverseGeocode] is asked to use it; otherwise the club's breakdown
 * location service does.
 */
class AddressLookup private constructor() {

    /** The position a postcode stands for. */
    class LookupResult(val postcode: String, val latitude: Double, val longitude: Double)

    /**
     * Emits a Bundle holding "ADDRESS" (one line) and "POSTCODE"; both are empty when nothing is
     * found there.
     */
    fun reverseGeocode(context: Context, latitude: Double, longitude: Double, useDeviceGeocoder: Boolean): Single<Bundle> {
        return if (useDeviceGeocoder) {
            // At most one address is requested, and only the first is used: all of its lines are
            // joined for the address and its postal code is taken as the postcode.
            GeocoderRx.reverseGeocodeList(Geocoder(context, Locale.UK), latitude, longitude, 1)
                .map { addresses -> toBundle(addresses.firstOrNull()?.let { addressLine(it) }, addresses.firstOrNull()?.postalCode) }
        } else {
            // The coordinates are sent as their Double toString text. The !! throws if APIManager
            // has no instance.
            APIManager.getInstance()!!.breakdownApi.checkLocation(latitude.toString(), longitude.toString())
                .map { response ->
                    val postcode = response.addressComponents.firstOrNull { "postal_code" in it.types }?.long_name
                    // The postcode is the long_name of the first component whose types include
                    // postal_code. If there is none it is null, which toBundle turns into an empty
                    // string.
                    toBundle(response.formatted_address, postcode)
                }
        }
    }

    /** Emits where the postcode is, or fails when the geocoder does not know it. */
    fun lookupPostcode(context: Context, postcode: String, isPhoneDevice: Boolean): Single<LookupResult> {
        return GeocoderRx.forwardGeocodeList(Geocoder(context, Locale.UK), postcode, 1)
            .map { addresses ->
                val address = addresses.firstOrNull() ?: throw IllegalArgumentException("Unknown postcode $postcode")
                LookupResult(postcode, address.latitude, address.longitude)
            }
    }

    private fun addressLine(address: Address): String =
        (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }

    private fun toBundle(address: String?, postcode: String?): Bundle = Bundle().apply {
        putString("ADDRESS", address ?: "")
        putString("POSTCODE", postcode ?: "")
    }

    companion object {
        private val instance = AddressLookup()

        @JvmStatic
        fun getInstance(): AddressLookup? = instance
    }
}
