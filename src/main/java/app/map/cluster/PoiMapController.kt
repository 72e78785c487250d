/*
 * Shows points of interest from the current MapProvider (poiType) on a map, drawing them as
 * clustered markers and tracking one selected marker. attachMap must be called first: it stores
 * the map, view, cluster manager and renderer and wires their click and idle listeners.
 * changePoiType installs a provider and moves the camera, then showPois or applyPoiBundle asks the
 * activity's PoiViewModel to load or restore data, and applyViewUpdate feeds the loaded items back
 * into the cluster manager. selectItem and deselect share selectedItem and each item's isSelected
 * flag, which PoiClusterRenderer reads to choose the marker icon.
 */
package app.map.cluster

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.maps.ClusterManager
import app.maps.ClusterRenderer
import app.maps.GeoBounds
import app.maps.GeoPoint
import app.maps.MapFacade
import app.maps.MapVisibleRegion
import com.google.maps.android.clustering.Cluster as MapItemHolder
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import app.ui2.BaseActivity

/**
 * Gets cluster clicks from the cluster manager and plain map clicks from the map, because
 * attachMap registers it as both listeners.
 */
class PoiMapController : ClusterManager.OnClusterClickListener<MapClusterItem>, MapFacade.MapClickListener {
        /**
         * Stays null until attachMap runs, so most methods use safe calls and silently do nothing
         * before then.
         */
        @JvmField
        var map: app.maps.MapFacade? = null
        /**
         * Set by attachMap; changePoiType and showPois return early while it is null.
         */
        private var view: RouteView? = null
        @JvmField
        var clusterManager: ClusterManager<MapClusterItem>? = null
        @JvmField
        var renderer: PoiClusterRenderer? = null
        /**
         * A null provider means no POI layer is active; reset sets it back to null, while
         * deactivate keeps it.
         */
        @JvmField
        var poiType: MapProvider<*>? = null
        /**
         * The single item currently drawn with its selected icon; its isSelected flag is kept in
         * step by selectItem and deselect.
         */
        @JvmField
        var selectedItem: MapClusterItem? = null

        /**
         * Bounds around the given point from the POI type,
         * or the map's current bounds when no POI type is set.
         */
        private fun computeBounds(route: GeoPoint?, map: MapFacade?): app.maps.GeoBounds? {
            // Once a provider is set, its answer is returned even when it is null; the map's
            // bounds are used only when there is no provider.
            return when {
                poiType != null -> poiType?.getBoundsAround(route, map)
                map != null -> map.getLatLngBounds()
                else -> null
            }
        }

        /**
         * For example, with a provider whose getVisibleBounds returns null, the map's bounds are
         * used; with no provider and no map, the result is null.
         */
        private fun getDefaultBounds(map: MapFacade?): app.maps.GeoBounds? {
            // Prefer POI-type specific bounds, then map bounds, then null
            return when {
                poiType == null -> map?.getLatLngBounds()
                poiType?.getVisibleBounds(map) == null -> map?.getLatLngBounds() ?: null
                else -> poiType?.getVisibleBounds(map)
            }
        }

        /**
         * When zoomed in enough, show POIs, otherwise show a "zoom in" hint
         */
        private fun showPoisOrZoomHint(base: BaseActivity) {
            val map = map
            // Requires an attached map, because the !! throws a NullPointerException when map is
            // null.
            val currentZoom = map?.zoomLevel!!

            // At zoom 7.5 the hint is shown and nothing loads; at 8 or above, POIs load for the
            // default bounds.
            if (currentZoom < 8f) {
                view?.showMessage(base.getString(R.string.zoom_in_to_see_benefits, poiTitle))
            } else {
                showPois(base, getDefaultBounds(map))
            }
        }

        /**
         * Tapping empty map clears the selection and passes a null route to the view.
         */
        override fun onMapClick(latLng: GeoPoint) {
            // Only react if something is selected
            if (selectedItem != null) {
                // Reset selection
                deselect(null)
            }
        }

        override fun onClusterClick(cluster: MapItemHolder<MapClusterItem>): Boolean {
            // Returning false tells the cluster manager that the click was not consumed here.
            deselect(null)
            return false
        }

        /**
         * Clears the map and the selection, then, when the bounds, the layer loader
         * and the visible region are all available, restores the POI page state
         * through the [PoiViewModel].
         *
         * @param base - The current activity used to access the view model.
         * @param route - Bundle used to restore the UI state of the POI page.
         */
        fun applyPoiBundle(base: BaseActivity, route: Bundle?) {
            // The old markers and selection are cleared first, so restored items do not mix with
            // stale ones.
            clusterManager?.clearItems()
            map?.clearMap()
            deselect(null)
            val getBoundsOrNull = getDefaultBounds(map)
            val layerLoader = poiType?.layerLoader
            val visibleMapRegion = map?.visibleRegion
            val args = arrayOf(getBoundsOrNull, layerLoader, visibleMapRegion)
            // All three values must be non-null; if any is missing, nothing is restored and the
            // map stays cleared.
            val gotAllArguments = args.all { it != null }
            if (gotAllArguments) {
                val details = args.toList()
                val poiViewModel = base.viewModelProvider.get(PoiViewModel::class.java)
                // The casts below depend on the null check above; index order matches the args
                // array.
                poiViewModel.restorePoi(
                    route,
                    details[0] as app.maps.GeoBounds,
                    details[1] as LayerLoader,
                    details[2] as MapVisibleRegion
                )
            }
        }

        val poiFragment: Fragment?
            get() {
                return poiType?.fragment
            }

        val poiTitle: String?
            get() {
                // Empty when no provider is set, but it can still be null when the provider's
                // title is null.
                return if (poiType == null) "" else poiType?.title
            }

    val poiTypeName: String
        get() {
            // The provider's simple class name, or an empty string when none is set.
            return if (poiType == null) "" else poiType?.javaClass?.simpleName!!
        }


        fun reset() {
            // Deselecting with the view's current route keeps that route on the view; unlike
            // deactivate, this also drops the provider.
            if (!hasNoPoiType()) {
                deselect(view?.route)
            }

            clusterManager?.clearItems()
            map?.clearMap()
            poiType = null
        }

        fun attachMap(view: RouteView?, map: MapFacade, clusterManager: ClusterManager<MapClusterItem>, renderer: PoiClusterRenderer?) {
            this.map = map
            // Keeps the my-location layer on while hiding its button and the map toolbar.
            map.configureUiSettings(
                myLocationEnabled = true,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false
            )
            this.view = view
            this.clusterManager = clusterManager
            clusterManager.setClusterClickListener(this)
            this.renderer = renderer
            if (renderer != null) this.clusterManager?.setRenderer(renderer)
            // The map forwards camera-idle events and marker clicks to the cluster manager, which
            // handles clustering and item clicks.
            map.setClusterIdleListener(clusterManager)
            map.setClusterMarkerClickListener(clusterManager)
            // Item clicks go to the view, while cluster clicks and plain map clicks come back to
            // this controller.
            clusterManager.setItemClickListener(view)
            map.setMapClickListener(this)
        }

        fun hasNoPoiType(): Boolean {
            return poiType == null
        }

        /**
         * Restores the previous item's normal icon, gives the new item its selected icon, and
         * tells a RouteActions fragment to show the route.
         */
        fun selectItem(item: MapClusterItem, fragment: Fragment?) {
            // unselect previous
            selectedItem?.let {
                it.isSelected = false
                poiType?.let { poiType -> poiType.setIcon(renderer, it, poiType.getIcon(it)) }
            }


            // select new
            poiType?.let { poiType -> poiType.setIcon(renderer, item, poiType.getSelectedIcon(item)) }
            selectedItem = item
            item.isSelected = true
            if (map?.isUsingGoogle() == true) { //do not do this on huawei
                // Raising the marker's zIndex to 1 draws it above markers left at a lower z-index.
                renderer?.markerOf(item)?.zIndex = 1f
            }
            if (fragment is RouteActions) {
                (fragment as RouteActions?)!!.showRoute(item, view?.route)
                // onStart and onRefresh are called directly after showRoute so the fragment
                // redraws with the new item.
                fragment.onStart()
                fragment.onRefresh()
            }
        }

        /**
         * Loads whenever a map is attached, whereas refreshIfActive also requires a provider.
         */
        fun refresh(base: BaseActivity) {
            map?.let {
                showPois(
                    base,
                    getDefaultBounds(
                        it
                    )
                )
            }
        }

        fun refreshIfActive(base: BaseActivity) {
            if (!hasNoPoiType()) {
                showPois(base, getDefaultBounds(map))
            }
        }

        fun deactivate() {
            if (!hasNoPoiType()) {
                deselect(view?.route)
            }
            clusterManager?.clearItems()
            map?.clearMap()
            // The provider is kept, so refreshIfActive or changePoiType can show the layer again;
            // traffic is switched off here.
            map?.setTrafficEnabled(false)
        }

        /**
         * True only when a provider is set and reports itself enabled.
         */
        val isPoiTypeEnabled: Boolean
            get() = poiType != null && poiType?.isEnabled!!

        fun moveToLocation(base: BaseActivity, latLng: GeoPoint?) {
            val bounds = computeBounds(latLng, map)
            // The same bounds drive both the camera move, with 0 padding, and the load, so the
            // loaded area matches what is shown.
            map?.moveToBounds(bounds, 0)
            showPois(base, bounds)
        }

        fun changePoiType(base: BaseActivity, poiType: MapProvider<*>, bundle: Bundle?, moveCamera: Boolean) {
            val view = view ?: return
            // The route is taken from the view, else from the best last known location, else from
            // the center of MapBoundsUtils.ukBounds().
            val route = view.route ?: LocationHelper.getBestLastKnownLocation(base)
                ?.let { GeoPoint(it.latitude, it.longitude) } ?: MapBoundsUtils.ukBounds().center

            val currentPoiType = this.poiType
            // A new provider of the same class, or of a subclass of the current one, counts as
            // unchanged: the bundle is restored instead of the provider being reinitialized.
            if (currentPoiType != null && currentPoiType.javaClass.isAssignableFrom(poiType.javaClass)) {
                map?.setTrafficEnabled(currentPoiType.isTrafficEnabled)
                // The marker click listener is registered again with the cluster manager.
                map?.setClusterMarkerClickListener(clusterManager!!)

                if (moveCamera) {
                    map?.animateToLatLngWithCallback(route, object : MapFacade.AnimationCallback {
                        // In this branch a cancelled animation restores nothing.
                        override fun onCancel() {}
                        override fun onFinish() {
                            applyPoiBundle(base, bundle)
                        }
                    })
                } else {
                    applyPoiBundle(base, bundle)
                }
                return
            }

            // Old markers are cleared only when a different provider was active.
            if (currentPoiType != null) {
                clusterManager?.clearItems()
                map?.clearMap()
            }

            this.poiType = poiType
            // The provider is initialized before the renderer receives it, because the renderer
            // asks it for icons while drawing.
            poiType.initialize(base)

            renderer?.setPoiType(this.poiType)
            map?.setTrafficEnabled(this.poiType!!.isTrafficEnabled)
            if (moveCamera) {
                map?.animateToLatLngWithCallback(route, object : MapFacade.AnimationCallback {
                    override fun onCancel() {
                        // When the animation is cancelled, POIs load around the route directly,
                        // skipping the zoom check.
                        showPois(base, LocationHelper.boundsAround(route))
                    }

                    override fun onFinish() {
                        showPoisOrZoomHint(base)
                    }
                })
            } else {
                showPoisOrZoomHint(base)
            }
        }

        /**
         * Shows the loading state and asks the [PoiViewModel] to load the POI layer within [bounds].
         */
        fun showPois(base: BaseActivity, bounds: GeoBounds?) {
            // Without a view, no loading state is shown and no load is requested.
            val view = view ?: return
            view.setLoading(true)

            val args = arrayOf(bounds, poiType?.layerLoader)
            // A load is requested only when both the bounds and the provider's layer loader are
            // non-null.
            val gotAllArguments = args.all { it != null }

            if (gotAllArguments) {
                val details = args.toList()
                val poiViewModel = base.viewModelProvider.get(PoiViewModel::class.java)
                poiViewModel.loadLayer(details[0] as app.maps.GeoBounds, details[1] as LayerLoader)
            }
        }

        /**
         * Passes [route] to the view and clears the current marker selection.
         */
        fun deselect(route: GeoPoint?) {
            // The route goes to the view even when nothing is selected.
            view?.setRoute(route)
            selectedItem?.let {
                // The normal icon is fetched before isSelected is cleared, and it is applied only
                // if the provider returns one.
                val unselectedIcon = poiType?.getIcon(it)
                it.isSelected = false
                if (unselectedIcon != null) {
                    poiType?.setIcon(renderer, selectedItem, unselectedIcon)
                }
                selectedItem = null
            }
        }

        /**
         * Clears the selection, adds the new items and re-clusters them.
         */
        fun applyViewUpdate(viewUpdate: PoiViewModel.ViewUpdate) {
            deselect(null)
            // Items are added to whatever the cluster manager already holds; clearing happens in
            // reset, deactivate, applyPoiBundle and changePoiType.
            clusterManager?.addItems(viewUpdate.items())
            clusterManager?.updateClusters()
        }

        /**
         * Keeps its own provider reference, which changePoiType sets through setPoiType, and uses
         * it to pick each marker's icon before it is drawn.
         */
        open class PoiClusterRenderer(
            context: AppCompatActivity?,
            map: MapFacade?,
            newClusterManager: ClusterManager<MapClusterItem>
        ) : ClusterRenderer<MapClusterItem>(context, map, newClusterManager) {
            private var poiType: MapProvider<*>? = null
            fun setPoiType(poiType: MapProvider<*>?) {
                this.poiType = poiType
            }

        override fun onBeforeMarkerRendered(item: MapClusterItem?, markerOptions: MarkerOptions?) {
            // Both icons are null when either the item or the provider is null.
            val selectedIcon = poiType?.takeIf { item != null }?.getSelectedIcon(item!!)
            val unselectedIcon = poiType?.takeIf { item != null }?.getIcon(item!!)
            // A selected item without a selected icon falls back to the normal icon; with neither
            // icon, markerOptions is left unchanged.
            when {
                // Use selected icon if item exists, is selected, and a selected icon is provided
                item != null && item.isSelected && selectedIcon != null ->
                    markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(selectedIcon))

                // Otherwise, use the unselected icon if one is available
                unselectedIcon != null -> markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(unselectedIcon))
            }
        }

        override fun onBeforeHuaweiMarkerRendered(
            item: MapClusterItem?,
            markerOptions: com.huawei.hms.maps.model.MarkerOptions?
        ) {
            // Here the isSelected flag alone chooses between the provider's selected and normal
            // icons, and no null icon check or fallback is done.
            when {
                // Use the selected icon if the item is selected
                item != null && item.isSelected -> markerOptions?.icon(
                    com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(
                        poiType?.getSelectedIcon(item)
                    )
                )

                // Otherwise, use the unselected icon
                else -> markerOptions?.icon(
                    com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(
                        poiType?.getIcon(
                            item
                        )
                    )
                )
            }
        }
    }
}
