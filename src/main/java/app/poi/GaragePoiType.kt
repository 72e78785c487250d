/*
 * Adds a garage layer to the map, with fixed pin icons and a loader that searches near the visible
 * area. attachContext must run first: it builds both icons, the title and the flag that
 * createDataSource negates when it builds GaragePoiSource. The loader reads stored vehicles on the
 * io scheduler, and passes the first vehicle's registration and the bounds centre to
 * NavigationRepository.getGarages. It then turns each garage into a cluster item, and adds a
 * nothing-found message when the list is empty.
 */
package app.poi

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.help.content.NavigationRepository
import app.map.cluster.LayerLoader
import app.map.cluster.MapClusterItem
import app.map.cluster.MapProvider
import app.map.poi.GarageDetailFragment
import app.maps.GeoBounds
import app.maps.GeoPoint
import app.maps.MapFacade
import app.rewards.VehicleRepository
import com.google.maps.android.SphericalUtil
import com.dormevio.android.aalib.retrofit.entities.garages.Garage
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.google.maps.android.ui.IconGenerator
import io.reactivex.rxjava3.core.Single
import schedulers.SchedulerProvider

class GaragePoiType : BasePoiType<Garage?>(), MapProvider<Garage?> {
    /**
     * Stays null unless attachContext gets resources; createDataSource throws in that case.
     */
    private var isMember: Boolean? = null
    private var title: String? = null
    private var iconDefault: Bitmap? = null
    private var iconSelected: Bitmap? = null

    //region Map Provider things
    override fun createDataSource(): LayerLoader {
        // The loader receives the negation of the flag set in attachContext.
        return GaragePoiSource(!isMember!!)
    }

    override fun isClustered(): Boolean {
        return true
    }

    override fun isTrafficEnabled(): Boolean {
        return false
    }

    override fun getBounds(map: MapFacade?): GeoBounds {
        // Throws if no map is given.
        return map?.getLatLngBounds()!!
    }

    //endregion
    //region BasePoiType
    override fun createFragment(): Fragment {
        return GarageDetailFragment.newInstance()
    }

    override fun attachContext(context: Context?) {
        this.title = context?.getString(R.string.garages)
        val builder = IconGenerator(context)

        val res = context?.getResources()

        // Icons and the flag are set only when resources are available; otherwise pickIcon returns
        // null and the flag stays unset.
        if (res != null) {
            builder.setBackground(ResourcesCompat.getDrawable(res, R.drawable.ic_garage, null))
            iconDefault = builder.makeIcon()
            val selectedBuilder = IconGenerator(context)
            selectedBuilder.setBackground(ResourcesCompat.getDrawable(res, R.drawable.ic_garage_selected, null))
            iconSelected = selectedBuilder.makeIcon()
            isMember = PlayServicesChecker.isHuaweiOnly(context)
        }
    }

    override fun getDefaultIcon(item: MapClusterItem?): Bitmap? {
        return pickIcon(false)
    }

    override fun getSelectedIcon(item: MapClusterItem?): Bitmap? {
        return pickIcon(true)
    }

    override fun getTitle(): String? {
        return this.title
    }

    private fun pickIcon(selected: Boolean): Bitmap? {
        return if (selected) iconSelected else iconDefault
    }

    override fun computeBounds(point: GeoPoint?, map: MapFacade?): GeoBounds {
        // The distance from the visible centre to the south-west corner, in metres, sets both size
        // arguments of the bounds around the point.
        val centerLatLng = map?.getLatLngBounds()!!.googleBounds.center
        val dist = SphericalUtil.computeDistanceBetween(
            centerLatLng,
            map.getLatLngBounds()!!.googleBounds.southwest
        ).toFloat()
        val googleBounds = MapBoundsUtils.boundsAround(point, dist, dist)
        return GeoBounds(googleBounds)
    }

    //endregion
    //region Garage POI loader
    class GaragePoiSource(private val isNonMember: Boolean) : LayerLoader {
        @SuppressLint("DefaultLocale")
        override fun loadRoutes(context: Context, latLngBounds: GeoBounds): Single<Pair<List<MapClusterItem>, String?>> {
            val vehicleRepository = VehicleRepository(AADatabase.getInstance(context))
            return vehicleRepository.storedVehicles
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.io())
                .flatMap<List<Garage>> { vehicles ->
                    val vrm = if (vehicles.isEmpty()) "" else vehicles[0].registration
                    NavigationRepository().getGarages(context, latLngBounds.center.latitude, latLngBounds.center.longitude, vrm, isNonMember)
                }
                .map { garages: List<Garage> ->
                    // Convert the garages to map items
                    val routes = ArrayList<MapClusterItem>(garages.size)
                    for (garage in garages) {
                        // A garage with no coordinate is placed at 0.0 on that axis instead of
                        // being dropped.
                        val lat = garage.lat ?: 0.0
                        val lng = garage.lng ?: 0.0
                        routes.add(MapClusterItem(garage, GeoPoint(lat, lng)))
                    }
                    routes
                }
                .map { pois: List<MapClusterItem> ->
                    Pair(pois, if (pois.isEmpty()) this.buildEmptyMessage(context) else null)
                }
        }

        override fun isEnabled(): Boolean {
            return true
        }

        override fun restoreState(bundle: Bundle?, item: MapClusterItem?): Boolean {
            return true
        }

        fun buildEmptyMessage(ctx: Context): String {
            val poiName = ctx.getString(R.string.nothing_found_in_this_area)
            // The nothing-found template is filled with the localised garages label.
            return String.format(poiName, ctx.getString(R.string.garages))
        }
    }
    //endregion
}
