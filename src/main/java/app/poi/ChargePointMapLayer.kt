/*
 * Supplies the charge-point layer of a clustered map. attachContext renders the title and two
 * marker bitmaps that the title and icon getters then return, so it must run before them or they
 * return null. Data comes through ChargePointSource, which sends the corners of the bounds to the
 * mobile API and turns each returned device into a MapClusterItem at its location. It pairs that
 * list with a nothing-found message only when the list is empty.
 */
package app.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.map.cluster.LayerLoader
import app.map.cluster.MapClusterItem
import app.map.cluster.MapProvider
import app.map.poi.ChargeDetailFragment
import app.maps.GeoBounds
import app.maps.GeoPoint
import app.maps.MapFacade
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevice
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevices
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargePointSearchRequest
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.google.maps.android.SphericalUtil
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import com.google.maps.android.ui.IconGenerator

internal class ChargePointMapLayer : BasePoiType<ChargeDevice>(), MapProvider<ChargeDevice> {
    private var title: String? = null
    private var iconBitmap: Bitmap? = null
    private var markerBitmap: Bitmap? = null
    override fun createFragment(): Fragment = ChargeDetailFragment.newInstance()

    override fun isClustered(): Boolean {
        return true
    }

    /**
     * Returns the map's visible bounds; a null map or null bounds ends in a NullPointerException
     * from the !!.
     */
    override fun getBounds(googleMap: MapFacade?): GeoBounds {
        return googleMap?.getLatLngBounds()!!
    }

    override fun attachContext(context: Context?) {
        title = context?.getString(R.string.charge)
        val padding = UiHelper.dpToPx(context, 8f)
        val imageView = ImageView(context)
        val builder = IconGenerator(context)
        // With a null context the image view stays empty and unpadded and no pin colour is set,
        // yet both icons are still generated.
        if (context != null && context.resources != null) {
            imageView.setPadding(padding, padding, padding, padding)
            imageView.setImageDrawable(
                    MapMarkerUtils.tintDrawable(
                            ResourcesCompat.getDrawable(
                                    context.resources,
                                    R.drawable.ic_poi_charging,
                                    context.theme,
                            )!!.mutate(),
                            Color.WHITE,
                    )
            )
            builder.setColor(ContextCompat.getColor(context, R.color.charging_pin_background))
        }
        // The first makeIcon renders the content at its natural size for the default icon; raising
        // the view's minimum size to 50dp before the second call makes the selected marker larger
        // from the same builder and drawable.
        builder.setContentView(imageView)
        iconBitmap = builder.makeIcon()
        val bitmapSize = UiHelper.dpToPx(context, 50f)
        imageView.minimumHeight = bitmapSize
        imageView.minimumWidth = bitmapSize
        markerBitmap = builder.makeIcon()
    }

    override fun getDefaultIcon(item: MapClusterItem?): Bitmap? {
        return iconBitmap
    }

    override fun getSelectedIcon(item: MapClusterItem?): Bitmap? {
        return markerBitmap
    }

    override fun getTitle(): String? {
        return title
    }

    override fun createDataSource(): LayerLoader {
        return ChargePointSource()
    }

    /**
     * The distance from the visible centre to the southwest corner is half the screen diagonal,
     * and it is passed as both size arguments, so the box keeps the viewport's scale but is
     * centred on currentLatLng; a 1500 m half-diagonal gives 1500 m for each. A null map or null
     * bounds throws.
     */
    override fun computeBounds(currentLatLng: GeoPoint?, googleMap: MapFacade?): GeoBounds {
        val bounds = googleMap?.getLatLngBounds()!!
        val center = bounds.bounds.center
        val radius = SphericalUtil.computeDistanceBetween(center, googleMap.getLatLngBounds()!!.bounds.southwest)
        return GeoBounds(
                MapBoundsUtils.boundsAround(
                        currentLatLng,
                        radius.toFloat(),
                        radius.toFloat()
                )
        )
    }

    override fun isTrafficEnabled(): Boolean = false

    class ChargePointSource : LayerLoader {
        override fun isEnabled(): Boolean {
            return true
        }

        /**
         * Reads the saved toggle keyed by connector type, defaulting to true when the key is
         * absent; a null item, device or connector list, or an empty list, gives false, and a null
         * bundle with connectors throws.
         */
        override fun restoreState(bundle: Bundle?, item: MapClusterItem?): Boolean {
            val connectors = item?.chargeDevice?.connector
            if (connectors != null) {
                // only the first connector's saved state is taken into account
                for (connector in connectors) {
                    return bundle?.getBoolean(connector.connectorType, true)!!
                }
            }
            return false
        }

        override fun loadRoutes(
                context: Context,
                latLngBounds: GeoBounds
        ): Single<Pair<List<MapClusterItem>, String?>> {
            // The request takes northeast then southwest latitude and longitude; a missing
            // APIManager or accessor throws here when the method is called, not inside the Single.
            // An empty result carries the nothing-found text, otherwise null.
            return APIManager.getInstance()?.getAaMobileApiAccessor()
                    ?.getChargePointsSearch(ChargePointSearchRequest(
                            latLngBounds.bounds.northeast.latitude,
                            latLngBounds.bounds.northeast.longitude,
                            latLngBounds.bounds.southwest.latitude,
                            latLngBounds.bounds.southwest.longitude
                    ))?.map(ChargeDeviceMapper)!!
                    .map { Pair(it, if (it.isEmpty()) formatNoResults(context) else null) }
        }

        /**
         * Fills the charge label into the nothing-found template.
         */
        private fun formatNoResults(context: Context): String {
            return String.format(
                    context.getString(R.string.nothing_found_in_this_area),
                    context.getString(R.string.charge)
            )
        }

        /**
         * A null device list or any device with a null location throws during mapping, which fails
         * the Single.
         */
        internal object ChargeDeviceMapper : Function<ChargeDevices, List<MapClusterItem>> {
            override fun apply(chargeDevices: ChargeDevices) = toMarkers(chargeDevices)

            private fun toMarkers(chargeDevices: ChargeDevices): List<MapClusterItem> {
                return chargeDevices.chargeDevice!!.map { device ->
                    MapClusterItem(
                            device, GeoPoint(
                            device.chargeDeviceLocation!!.latitude,
                            device.chargeDeviceLocation!!.longitude
                    )
                    )
                }
            }
        }
    }
}
