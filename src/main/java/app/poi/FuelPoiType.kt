/*
 * Puts fuel stations on a clustered map layer and draws their price pins. The map asks for a
 * loader through createDataSource, and FuelPoiSource turns a fuel search into cluster items.
 * loadRoutes defers to fetchNearbyFuel, which reuses a stored search near the map centre, stops
 * once five searches are stored, or calls the fuel search service and stores any non-empty
 * response. toPois keeps the first five sorted results and flags the cheapest one. attachContext
 * must run before any pin is drawn, because buildPinBitmap reads the context it saves.
 */
package app.poi

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.map.cluster.LayerLoader
import app.map.cluster.MapClusterItem
import app.map.cluster.MapProvider
import app.map.poi.FuelDetailFragment
import app.maps.GeoBounds
import app.maps.GeoPoint
import app.policycard.FuelDistanceComparator
import app.policycard.FuelUtils
import com.google.maps.android.SphericalUtil
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.google.maps.android.ui.IconGenerator
import io.reactivex.rxjava3.core.Single
import storage.DeviceIdStore
import java.lang.ref.WeakReference
import java.util.Collections

class FuelPoiType : BasePoiType<FuelPoiType.BestPriceItem?>(), MapProvider<FuelPoiType.BestPriceItem?> {
    /**
     * Set by attachContext; null until then.
     */
    private var title: String? = null
    /**
     * Held weakly so the type does not keep the context alive; buildPinBitmap gives no bitmap once
     * the context is gone.
     */
    private var contextRef: WeakReference<Context?>? = null

    //region MapProvider
    override fun createDataSource(): LayerLoader {
        return FuelPoiSource()
    }

    override fun isClustered(): Boolean {
        return true
    }

    override fun isTrafficEnabled(): Boolean {
        return false
    }

    /**
     * Wraps a search result with the flag toPois sets on the cheapest of the shown items, which
     * picks the pin background.
     */
    class BestPriceItem(val item: FuelSearchResponse.Item, val isBest: Boolean)

    /**
     * Emitted by loadRoutes when no fuel type has been chosen in preferences.
     */
    class EmptyResultException : Throwable()
    //endregion

    //region BasePoiType
    override fun createFragment(): Fragment {
        return FuelDetailFragment.newInstance()
    }

    override fun attachContext(context: Context?) {
        title = context?.getString(R.string.info_fuel)
        contextRef = WeakReference(context)
    }

    override fun getDefaultIcon(item: MapClusterItem?): Bitmap? {
        return try {
            // A null item or fuelItem throws here; like any other failure while drawing, it is
            // logged and the pin gets no bitmap.
            this.buildPinBitmap(item?.fuelItem!!, false)
        } catch (e: Exception) {
            AppLog.logDebug("FuelPOIType", "" + e.message)
            null
        }
    }

    override fun getSelectedIcon(item: MapClusterItem?): Bitmap? {
        return try {
            this.buildPinBitmap(item?.fuelItem!!, true)
        } catch (e: Exception) {
            AppLog.logDebug("FuelPOIType", "" + e.message)
            null
        }
    }

    override fun getTitle(): String? {
        return this.title
    }

    private fun buildPinBitmap(item: BestPriceItem, selected: Boolean): Bitmap? {
        // Throws if attachContext was never called, and the caller catches it; returns null if the
        // context has been collected.
        val ctx = contextRef!!.get() ?: return null
        // Picks one of four backgrounds: selected and best gives the selected best-value pin,
        // unselected and not best gives the plain default pin.
        val pinResId = if (selected)
            if (item.isBest) R.drawable.fuel_pin_best_value_selected else R.drawable.fuel_pin_selected
        else
            if (item.isBest) R.drawable.fuel_pin_best_value_default else R.drawable.fuel_pin_default

        val pinView = LayoutInflater.from(ctx).inflate(R.layout.pin_fuel, null) as TextView

        pinView.setText(ctx.getString(R.string.fuel_price, item.item.price!!.highestPrice))
        pinView.setCompoundDrawablesWithIntrinsicBounds(
            FuelUtils.getBrandDrawable(ctx, item.item.site!!.fuelBrand!!), 0, 0, 0
        )
        pinView.setBackgroundResource(pinResId)

        val builder = IconGenerator(ctx)
        // With no generator background, the inflated view's own pin background is the whole drawn
        // shape.
        builder.setBackground(null)
        builder.setContentView(pinView)

        return builder.makeIcon()
    }
    //endregion

    //region Fuel poi Loader
    class FuelPoiSource : LayerLoader {

        override fun loadRoutes(context: Context, latLngBounds: GeoBounds): Single<Pair<List<MapClusterItem>, String?>> {
            val fuelTypeId = AppPreferences.getFuelType()
            // A stored fuel type of 0 means nothing is selected, so no search is made.
            if (fuelTypeId == 0) {
                return Single.error(EmptyResultException())
            }

            // Deferring means preferences and stored searches are read when the Single is
            // subscribed to, not when loadRoutes is called.
            return Single
                .defer<Pair<List<MapClusterItem>, String?>> { this.fetchNearbyFuel(fuelTypeId, latLngBounds, context) }
        }

        fun toPois(fuelSearchResponse: FuelSearchResponse): List<MapClusterItem> {
            val pois = ArrayList<MapClusterItem>()
            val items = fuelSearchResponse.items
            if (!items.isNullOrEmpty()) {
                // Sorts the response's own list in place, so the stored response keeps this order.
                Collections.sort(items, FuelDistanceComparator())
                var bestItem = items[0]
                // Only the first five sorted items become pins; with three items, all three are
                // used.
                val limit = Math.min(5, items.size)
                for (i in 0 until limit) {
                    val item = items[i]
                    // The strict comparison keeps the earlier item on a tie: with highest prices
                    // 1.50, 1.45, 1.45 the second item is flagged best.
                    if (java.lang.Double.valueOf(bestItem.price!!.highestPrice!!) >
                        java.lang.Double.valueOf(item.price!!.highestPrice!!)
                    ) {
                        bestItem = item
                    }
                }
                for (i in 0 until limit) {
                    val item = items[i]
                    val isBest = item == bestItem
                    val site = item.site!!
                    pois.add(MapClusterItem(BestPriceItem(item, isBest), GeoPoint(site.latitude, site.longitude)))
                }
            }
            return pois
        }

        fun buildEmptyMessage(ctx: Context): String {
            // Known fuel type ids map to localised names; any other id falls back to the literal
            // word "fuel".
            val fuelName = when (AppPreferences.getFuelType()) {
                1 -> ctx.getString(R.string.super_unleaded)
                2 -> ctx.getString(R.string.unleaded)
                5 -> ctx.getString(R.string.super_diesel)
                6 -> ctx.getString(R.string.diesel)
                7 -> ctx.getString(R.string.auto_lpg)
                else -> "fuel"
            }
            return String.format(ctx.getString(R.string.fuel_no_results), fuelName)
        }

        override fun isEnabled(): Boolean {
            return true
        }

        override fun restoreState(bundle: Bundle?, item: MapClusterItem?): Boolean {
            return true
        }

        @SuppressLint("DefaultLocale")
        private fun fetchNearbyFuel(
            fuelTypeId: Int,
            latLngBounds: GeoBounds,
            context: Context
        ): Single<Pair<List<MapClusterItem>, String?>> {
            // Check to see if we have a stored search for this fuel type close to the map centre
            val fuelResponses = AppPreferences.getFuelSearches()
            // The first stored search for the same fuel type whose position lies within 3218.69 of
            // the map centre is returned as is, with no message and no network call.
            for (response in fuelResponses) {
                val rTypeId = response.fuelTypeId
                if (rTypeId != fuelTypeId)
                    continue

                val rlat = response.position.latitude
                val rlon = response.position.longitude
                val centerLatLng = latLngBounds.center
                val distance = LocationHelper.distanceFromCoords(rlat, rlon, centerLatLng)

                if (distance <= 3218.69) {
                    // Use the stored search results for this request
                    val items = toPois(response)
                    return Single.just<Pair<List<MapClusterItem>, String?>>(Pair(items, null))
                }
            }

            // Have we hit the daily refresh limit?
            if (fuelResponses.size >= 5) {
                val emptyList = emptyList<MapClusterItem>()
                val limitMessage = context.getString(R.string.daily_limit_reached)
                return Single.just<Pair<List<MapClusterItem>, String?>>(Pair(emptyList, limitMessage))
            }

            // Calculate a radius to pass to the web service
            val centerLatLng = latLngBounds.center
            // The radius is the distance in metres from the centre to the north-east corner, cut
            // to a whole number for the request.
            val dist = SphericalUtil.computeDistanceBetween(centerLatLng.latLng, latLngBounds.bounds.northeast)

            // No stored search has been found - Make a web service call
            val deviceId = DeviceIdStore.getDeviceId(context)
            val fuelSearchRequest = FuelSearchRequest(
                centerLatLng.latitude,
                centerLatLng.longitude,
                fuelTypeId,
                dist.toInt(),
                deviceId,
                KeyManagerUtils.getInstance()!!.fuelSearchKey2
            )

            val apiManager = APIManager.getInstance()!!
            return apiManager.getAaMobileApiAccessor()
                .fuelSearch(fuelSearchRequest)
                .map { fuelSearchResponse ->
                    val pois = toPois(fuelSearchResponse)
                    // Empty results are not stored, so they do not count towards the limit; they
                    // only give the no-results message.
                    val countMsg = if (pois.isEmpty()) {
                        buildEmptyMessage(context)
                    } else {
                        // Stores the response and shows how many searches remain: if addFuelSearch
                        // returns 2, the message uses a count of 3.
                        val count = 5 - AppPreferences.addFuelSearch(fuelSearchResponse)
                        context.resources.getQuantityString(R.plurals.fuel_poi_refresh_count, count, count)
                    }
                    Pair(pois, countMsg)
                }
        }

        companion object
    }
    //endregion
}
