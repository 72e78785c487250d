/*
 * Turns route extras from a Bundle into a directions request and records the trip in the
 * recent-routes list. planRoute checks the origin, destination and via values, saves the route,
 * then asks NavigationRepository for directions and keeps the first route only if its first leg
 * has steps. When either end is the localized current-location label, saveRouteWithAddress
 * reverse-geocodes that point on a background scheduler. AddressExtractor and
 * SaveRecentRouteCallback then store the route with the found address in place of the label.
 * Failures reach the caller as RoutePlannerException inside the returned Single.
 */
package com.dormevio.android.dormevio.ui.poi

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import com.dormevio.android.aalib.retrofit.entities.web.route.Directions
import com.dormevio.android.aalib.retrofit.entities.web.route.Route
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.model.RecentRoutes
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function as ThrowingFunction
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import app.maps.GeoPoint
import schedulers.SchedulerProvider
import app.help.content.AddressLookup
import app.help.content.NavigationRepository

class RoutePlannerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Computed once at construction; its negation is passed to reverse geocoding in
     * saveRouteWithAddress.
     */
    private val isOnline = PlayServicesChecker.isHuaweiOnly(application)

    /**
     * Bad input is returned as an error Single rather than thrown, so callers handle validation
     * and network failures in one onError path. The route is saved before directions are
     * requested, so it is recorded even if the request later fails.
     */
    fun planRoute(intentExtras: Bundle): Single<Route> {
        val originAddress = intentExtras.getString("from", "")
        val destAddress = intentExtras.getString("to", "")
        val viaAddress = intentExtras.getString("via", "")
        // API 33 adds the typed getParcelable overload. Older versions read an untyped Parcelable,
        // and the safe cast yields null if the extra has another type.
        val originLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_origin", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_origin") as? GeoPoint
        }
        val destLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_destination", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_destination") as? GeoPoint
        }
        val viaLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_via", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_via") as? GeoPoint
        }
        val avoidMotorways = intentExtras.getBoolean("AVOID_MOTORWAYS")
        val avoidTolls = intentExtras.getBoolean("AVOID_TOLLS")

        // Both the coordinates and the label are required. A missing key reads as the empty
        // default and fails here.
        if (originLatLng == null || originAddress.isNullOrEmpty()) {
            return Single.error(RoutePlannerException("Route origin not available, please reset the origin of your route"))
        }
        if (destLatLng == null || destAddress.isNullOrEmpty()) {
            return Single.error(RoutePlannerException("Route destination not available, please reset the destination of your route"))
        }
        // Equal ends are allowed only with a distinct via stop. For example, from "Park" to "Park"
        // with no via, or via "Park", is rejected, while via "Lake" passes.
        if (originAddress == destAddress) {
            if (viaAddress.isNullOrEmpty() || viaAddress == destAddress) {
                return Single.error(RoutePlannerException("Please enter a different origin and destination"))
            }
        }
        // A route whose end is the current-location label is saved later with a geocoded address.
        // The origin is checked first, so if both ends match, only the origin point is geocoded.
        val currentLocationString = getApplication<Application>().getString(R.string.current_location)
        if (originAddress == currentLocationString) {
            saveRouteWithAddress(originLatLng, intentExtras)
        } else {
            if (destAddress == currentLocationString) {
                saveRouteWithAddress(destLatLng, intentExtras)
            } else {
                RecentRoutes.load(getApplication()).add(
                    originAddress,
                    destAddress,
                    viaAddress,
                    originLatLng,
                    destLatLng,
                    viaLatLng
                )
            }
        }
        // A via point is sent only when it is present and not zero; otherwise an empty array means
        // no waypoint.
        val viaPoints = if (viaLatLng != null && !viaLatLng.isZero) {
            arrayOf(LocationHelper.formatLatLng(viaLatLng))
        } else {
            arrayOf<String>()
        }
        // The !! makes a missing key manager throw here, synchronously, and not through the
        // Single.
        return NavigationRepository().getDirections(KeyManagerUtils.getInstance()!!.googleDirectionsKey2,
            LocationHelper.formatLatLng(originLatLng), LocationHelper.formatLatLng(destLatLng),
            avoidMotorways, avoidTolls, viaPoints
        )
            .flatMap(ThrowingFunction { directions: Directions ->
                if (directions.routes.isNotEmpty()) {
                    val legs = directions.routes[0].legs
                    // A route counts as valid only when its first leg has at least one step. An
                    // empty routes list or empty legs throw, and flatMap turns that into onError
                    // with the localized invalid-route message.
                    if (!legs.isNullOrEmpty() && legs[0].steps != null && legs[0].steps!!.isNotEmpty()) {
                        return@ThrowingFunction Single.just(directions.routes[0])
                    } else {
                        val error = getApplication<Application>().getString(R.string.invalid_route)
                        throw RoutePlannerException(error)
                    }
                } else {
                    val error = getApplication<Application>().getString(R.string.invalid_route)
                    throw RoutePlannerException(error)
                }
            })
    }

    /**
     * Reads the same extras as planRoute so the callback can save the full route. latLng is the
     * point whose address replaces the current-location label, and the caller does not wait for
     * the save.
     */
    fun saveRouteWithAddress(latLng: GeoPoint, intentExtras: Bundle) {
        val originAddress = intentExtras.getString("from", "")
        val destAddress = intentExtras.getString("to", "")
        val viaAddress = intentExtras.getString("via", "")
        val originLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_origin", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_origin") as? GeoPoint
        }
        val destLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_destination", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_destination") as? GeoPoint
        }
        val viaLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentExtras.getParcelable("latlng_via", GeoPoint::class.java)
        } else {
            intentExtras.getParcelable<Parcelable>("latlng_via") as? GeoPoint
        }

        // Both subscription and observation use the background scheduler, so the save in the
        // callback also runs off the main thread.
        AddressLookup.getInstance()!!.reverseGeocode(getApplication(), latLng.latitude, latLng.longitude, !isOnline)
            .subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background())
            .map(AddressExtractor)
            .subscribe(
                SaveRecentRouteCallback(originAddress, this, destAddress, viaAddress, originLatLng, destLatLng, viaLatLng))
    }

    /**
     * Yields an empty string when ADDRESS is absent, and the callback treats that as no address.
     */
    private object AddressExtractor : ThrowingFunction<Bundle, String> {
        override fun apply(geoBundle: Bundle): String {
            return geoBundle.getString("ADDRESS", "")
        }
    }
    internal class SaveRecentRouteCallback(
        private val from: String?,
        private val model: RoutePlannerViewModel,
        private val to: String?,
        private val via: String?,
        private val origin: GeoPoint?,
        private val destination: GeoPoint?,
        private val waypoint: GeoPoint?
    ) : SingleObserver<String> {
        override fun onSubscribe(d: Disposable) {}
        /**
         * Swaps the address into whichever end still equals the current-location label, checking
         * the origin first as planRoute does. An empty address, or a route with neither end
         * matching, saves nothing.
         */
        override fun onSuccess(address: String) {

            if (address.isNotEmpty()) {
                if (from == model.getApplication<Application>().getString(R.string.current_location)) {
                    RecentRoutes.load(model.getApplication())
                        .add(address, to, via, origin, destination, waypoint)
                } else {
                    if (to == model.getApplication<Application>().getString(R.string.current_location)) {
                        RecentRoutes.load(model.getApplication())
                            .add(from, address, via, origin, destination, waypoint)
                    }
                }
            }

        }

        /**
         * A failed lookup leaves the recent routes unchanged and reports nothing.
         */
        override fun onError(e: Throwable) {}
    }

    class RoutePlannerException(string: String) : Exception(string)

}
