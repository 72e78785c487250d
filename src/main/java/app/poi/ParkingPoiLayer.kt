/*
 * Supplies the parking layer of the clustered map. Once a context is attached it loads the parking
 * pin bitmaps and the title. It sizes the search area around a point from the visible map, and
 * hands out a ParkingSource that fetches spaces and decides which ones stay visible under the
 * stored filters. attachContext must run before the icons or the title are read, because until
 * then they stay null. ParkingSource builds a request from the centre of the given bounds, turns
 * each returned space into a cluster item at its own coordinates, and pairs the list with a
 * not-found message when it is empty.
 */
package app.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.help.content.NavigationRepository
import app.map.cluster.LayerLoader
import app.map.cluster.MapClusterItem
import app.map.cluster.MapProvider
import app.map.poi.ParkingPlaceFragment
import app.maps.GeoBounds
import app.maps.GeoPoint
import app.maps.MapFacade
import app.policycard.TripUtils
import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaRequest
import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaResponse
import com.dormevio.android.aalib.retrofit.entities.parkopedia.Spaces
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import storage.DeviceIdStore
import com.google.maps.android.SphericalUtil
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ParkingPoiLayer : BasePoiType<Spaces>(), MapProvider<Spaces> {

    /**
     * Both icons and the title are filled only by attachContext, and every item gets the same pair
     * of icons whatever its data.
     */
    private var parkingSelectedIcon: Bitmap? = null
    private var parkingDefaultIcon: Bitmap? = null
    private var title: String? = null

    override fun getTitle(): String? = title

    override fun createFragment(): Fragment = ParkingPlaceFragment.newInstance()

    /**
     * Uses the whole visible area unchanged; the non-null assertion throws if mapFacade or its
     * bounds are null.
     */
    override fun getBounds(mapFacade: MapFacade?): GeoBounds {
        return mapFacade?.getLatLngBounds()!!
    }

    override fun isFilterable(): Boolean = true

    override fun attachContext(context: Context?) {
        title = context?.getString(R.string.info_parking)

        val resources = context?.resources
        parkingSelectedIcon = BitmapFactory.decodeResource(resources, R.drawable.parking_pin_selected)
        parkingDefaultIcon = BitmapFactory.decodeResource(resources, R.drawable.parking_pin_default)
    }

    override fun getDefaultIcon(item: MapClusterItem?): Bitmap? {
        return parkingDefaultIcon
    }

    override fun getSelectedIcon(item: MapClusterItem?): Bitmap? {
        return parkingSelectedIcon
    }

    override fun createDataSource(): LayerLoader {
        return ParkingSource()
    }

    /**
     * Centres the search area on point, not on the map centre, and passes the same distance for
     * both extents to MapBoundsUtils.boundsAround. For example, if the south-west corner lies 1500
     * m from the visible centre, both arguments are 1500 around point.
     */
    override fun computeBounds(point: GeoPoint?, mapFacade: MapFacade?): GeoBounds {
        val originalBounds = mapFacade?.getLatLngBounds()!!
        val center = originalBounds.googleBounds.center
        val border = mapFacade.getLatLngBounds()!!.googleBounds.southwest

        // Distance from the visible centre to its south-west corner, used as the search radius
        val radius = SphericalUtil.computeDistanceBetween(center, border).toFloat()

        val bounds = MapBoundsUtils.boundsAround(point, radius, radius)
        return GeoBounds(bounds)
    }

    override fun isTrafficEnabled(): Boolean = false


    class ParkingSource() : LayerLoader {

        companion object {}

        override fun isEnabled(): Boolean {
            return true
        }

        /**
         * Decides whether one space stays visible; bundle and item.spaces must be non-null, or the
         * assertions throw.
         */
        override fun restoreState(bundle: Bundle?, item: MapClusterItem?): Boolean {
            return passesFilters(bundle!!, item?.spaces!!)
        }

        override fun loadRoutes(context: Context, latLngBounds: GeoBounds): Single<Pair<List<MapClusterItem>, String?>> {
            // defer postpones reading the device id and app version until subscription, so each
            // subscriber builds a fresh request.
            return Single.defer {
                buildRequest(
                    latLngBounds,
                    context
                )
            }
                .flatMap {
                    // A new repository and the key manager instance are obtained on every load;
                    // the manager must exist, or the assertion throws.
                    val repository = NavigationRepository()
                    val manager = KeyManagerUtils.getInstance()!!
                    return@flatMap repository.searchParkopedia(it, manager.parkopediaSecret2)
                        .map(ParkingResponseMapper)
                        .map(EmptyResultMapper(this, context))
                }
        }

        private fun buildRequest(latLngBounds: GeoBounds, context: Context): Single<ParkopediaRequest> {
            // Only the centre of the bounds is sent, as strings; the extent of the bounds is not
            // part of the request.
            val latitude = latLngBounds.center.latitude.toString()
            val longitude = latLngBounds.center.longitude.toString()
            val deviceId = DeviceIdStore.getDeviceId(context)
            val appVersion = context.getString(R.string.app_version_name)
            return Single.just(ParkopediaRequest(latitude, longitude, deviceId, appVersion))
        }

        fun getEmptyMessage(context: Context): String {
            // The not-found format receives the parking label as its argument, so its placeholder
            // must accept a string.
            val format = context.getString(R.string.nothing_found_in_this_area)
            return String.format(format, context.getString(R.string.info_parking))
        }

        private object ParkingResponseMapper : Function<ParkopediaResponse, List<MapClusterItem>> {
            override fun apply(response: ParkopediaResponse): List<MapClusterItem> {
                // Throws if the response has no result or no spaces list. An empty list yields an
                // empty item list, which later gets the not-found message.
                val results = response.result!!.spaces!!;

                val data = ArrayList<MapClusterItem>(results.size)
                for (space in results) {
                    data.add(
                        MapClusterItem(
                            space,
                            GeoPoint(space.lat, space.lng)
                        )
                    )
                }

                return data
            }
        }

        private class EmptyResultMapper(private val source: ParkingSource, private val context: Context) :
            Function<List<MapClusterItem>, Pair<List<MapClusterItem>, String?>> {
            override fun apply(items: List<MapClusterItem>): Pair<List<MapClusterItem>, String?> {
                return Pair(
                    items,
                    if (items.isEmpty()) source.getEmptyMessage(context) else null
                )
            }
        }

        /**
         * Returns false whenever the filter is disabled, even if the value is present; otherwise
         * it is a linear search of filters.
         */
        private fun matchesFilter(enabled: Boolean, value: Int, filters: IntArray): Boolean {
            if (enabled) {
                for (filter in filters) {
                    if (filter == value) return true
                }
            }
            return false
        }

        // A space passes when any enabled filter's code appears in its filter list
        private fun passesFilters(bundle: Bundle, spaces: Spaces): Boolean {
            val filterList = spaces.filters!!
            val filters = TripUtils.parseIntList(filterList)

            // Each filter flag defaults to true when its key is missing, so an empty bundle lets
            // through any space whose list holds any of the checked codes. For example, a list
            // giving [3, 10] passes at the electric-charging check and the remaining checks are
            // skipped. The parsed list must be non-null.
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_DISABLED", true), 5, filters!!)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_MOTORCYCLE", true), 4, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_ELECTRIC_CHARGING", true), 10, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_CAR_PARKS", true), 100, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_STREET_PARKING", true), 101, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_PARK_AND_RIDE", true), 6, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_CREDIT_CARD", true), 7, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_FREE", true), 1, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_COVERED", true), 3, filters)) return true
            if (matchesFilter(bundle.getBoolean("PARKING_FILTER_SAFE_PARKING", true), 2, filters)) return true

            // Unlike the flags above, the height flag defaults to false, so this test runs only
            // when it is set. A space passes if any group of type "height" has a value, read as an
            // integer, of at least the stored value, for example 3 against 2. toInt throws on a
            // non-numeric value.
            if (bundle.getBoolean("PARKING_FILTER_HEIGHT")) {
                val parkingHeight = bundle.getInt("PARKING_FILTER_HEIGHT_VALUE")
                val dgroups = spaces.dgroups!!
                for (d in dgroups) {
                    if (d.type == "height") {
                        if (d.value!!.toInt() >= parkingHeight) return true
                    }
                }
            }

            // Reached only when no enabled code matched and no height group qualified.
            return false
        }
    }
}
