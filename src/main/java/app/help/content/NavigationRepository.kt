/*
 * Wraps three remote lookups as RxJava Singles that run on the io scheduler. Garage search
 * reverse-geocodes a coordinate into a Bundle, then GarageLookup turns its postcode into a garage
 * request. Parkopedia search builds a parameter map, signs it and sends the signed map. Directions
 * pass the route options to the Google endpoint path builder. Each request is created only when
 * the returned Single is subscribed.
 */
package app.help.content

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.geocode.StringEncoder
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.garages.Garage
import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaRequest
import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaResponse
import com.dormevio.android.aalib.retrofit.entities.web.route.Directions
import directions.GoogleDirectionsEndpoint
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier
import schedulers.SchedulerProvider
import java.util.TreeMap

class NavigationRepository {

    companion object {

        /**
         * Spreads the waypoints as varargs into the path builder and hands the path to googleApi;
         * getDirections defers this call so it runs at subscription.
         */
        private fun requestGoogleDirections(origin: String?, destination: String?, mode: String?, includeHighways: Boolean, includeTolls: Boolean, waypoints: Array<String>): SingleSource<Directions> {
            return APIManager.getInstance()!!.googleApi.getGoogleDirections(GoogleDirectionsEndpoint.getPathForGoogleDirections(origin, destination, mode, includeHighways, includeTolls, *waypoints))
        }
    }

    /**
     * Used as the flatMap step in getGarages, mapping the reverse-geocoded Bundle to a garage
     * request.
     */
    private class GarageLookup(private val api_key: String?) : io.reactivex.rxjava3.functions.Function<Bundle, SingleSource<out List<Garage>>> {

        override fun apply(bundle: Bundle): SingleSource<out List<Garage>> {
            return lookupGarages(bundle)
        }

        fun lookupGarages(bundle: Bundle): SingleSource<out List<Garage>> {
            val postcode: String

            // got a postcode for the location?
            val storedPostcode = bundle.getString("POSTCODE")
            // A missing or empty postcode ends the chain with an empty list, without calling the
            // gateway.
            if (storedPostcode == null || storedPostcode.isEmpty()) {
                return Single.just<List<Garage>>(emptyList())
            }

            // Spaces are stripped, so "AB1 2CD" is sent as "AB12CD".
            postcode = storedPostcode.replace(" ", "")

            // A null api_key throws here, and flatMap turns the exception into an error on the
            // Single.
            return APIManager.getInstance()!!.apiGateway.getGarages(postcode, api_key!!)
        }
    }

    class ParkopediaSearch(private val parkopediaRequest: ParkopediaRequest,
                           private val parkopediaApiKey: String) : Supplier<SingleSource<ParkopediaResponse>> {

        /**
         * Builds one piece of the string to be signed: the key followed by its value. The "_path"
         * value is used raw; any other value is URL-encoded first. If encoding or hashing throws,
         * the exception is logged and the pair is left out.
         */
        private fun appendEncodedItem(key: String, value: String, sb: StringBuilder) {
            try {
                if (key == "_path") // just append the path, no usage of md5 etc.
                {
                    sb.append(key)
                    sb.append(value)
                } else {
                    var encValue = StringEncoder.urlEncode(value)
                    // convert the value to md5 if too long
                    if (encValue.length > 32) encValue = StringEncoder.md5Hex(encValue)
                    sb.append(key)
                    sb.append(encValue)
                }
            } catch (e: Exception) {
                Log.d("", e.toString())
            }

        }

        override fun get(): SingleSource<ParkopediaResponse> {
            val params = HashMap<String, String>()
            params["_path"] = "/api/search"
            params["apiver"] = parkopediaRequest.apiver
            params["cid"] = parkopediaRequest.cid
            params["d"] = parkopediaRequest.d
            params["dev"] = parkopediaRequest.dev
            params["fmt"] = parkopediaRequest.fmt
            params["lang"] = parkopediaRequest.lang
            params["lat"] = parkopediaRequest.lat
            params["lng"] = parkopediaRequest.lon
            params["osver"] = parkopediaRequest.osver
            params["q"] = parkopediaRequest.q
            params["reload"] = parkopediaRequest.reload
            params["u"] = parkopediaRequest.u
            params["v"] = parkopediaRequest.v

            // contribute to signature - append api key to start
            val sb = StringBuilder(parkopediaApiKey)
            // The TreeMap orders the keys so the signed string does not depend on HashMap order;
            // "_path" comes first because '_' sorts before lowercase letters.
            val tree = TreeMap<String, String>(params)

            for ((key, value) in tree) {
                appendEncodedItem(key, value, sb)
            }

            // sign string
            val sign = StringEncoder.urlEncode(StringEncoder.md5Hex(sb.toString()))
            // "sig" is added only after signing, so it is not part of the signed string.
            tree["sig"] = sign

            return APIManager.getInstance()!!.parkopediaApi.getParkingFromParkopedia(tree)
        }
    }

    fun getGarages(context: Context, latitude: Double, longitude: Double, api_key: String?, covidEnabled: Boolean): Single<List<Garage>> {
        // Both the geocode and the garage lookup are scheduled on io.
        return AddressLookup.getInstance()!!.reverseGeocode(context, latitude, longitude, covidEnabled).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io()).flatMap(NavigationRepository.GarageLookup(api_key))
    }

    fun searchParkopedia(parkopediaRequest: ParkopediaRequest, parkopediaApiKey: String): Single<ParkopediaResponse> {
        // Deferring means the parameters are signed afresh on each subscription.
        return Single.defer<ParkopediaResponse>(ParkopediaSearch(parkopediaRequest, parkopediaApiKey))
                .observeOn(SchedulerProvider.io())
                .subscribeOn(SchedulerProvider.io())
    }

    fun getDirections(origin: String?, destination: String?, mode: String?, includeHighways: Boolean, includeTolls: Boolean, waypoints: Array<String>): Single<Directions> {
        return Single.defer { NavigationRepository.requestGoogleDirections(origin, destination, mode, includeHighways, includeTolls, waypoints) }.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io())
    }
}
