/*
 * Wraps either a Google map or a Huawei map behind one set of projection, camera, listener and
 * marker calls, so callers need not know which provider is active. Each constructor fills exactly
 * one of the two private map fields, and no other code reassigns them. As a result, in each method
 * only one of the paired safe calls acts and the other is skipped. Coordinates cross the boundary
 * as GeoPoint and GeoBounds, which expose both providers' types, and camera state crosses as
 * CameraOptions. Listener setters replace whatever the provider already holds for that event, so
 * the last call for an event wins.
 */
package app.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import app.map.cluster.MapClusterItem
import app.policycard.RouteUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.CameraPosition as GoogleCameraPosition
import com.huawei.hms.maps.CameraUpdateFactory as HuaweiCameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.CameraPosition as HuaweiCameraPosition
import com.huawei.hms.maps.model.MarkerOptions as HuaweiMarkerOptions
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import com.dormevio.android.dormevio.utils.MapMarkerUtils

class MapFacade {
    private var googleMap: GoogleMap? = null
    private var huaweiMap: HuaweiMap? = null
    /**
     * Fixed at construction; true only for the GoogleMap constructor.
     */
    private val usingGoogle: Boolean

    constructor(map: GoogleMap) {
        usingGoogle = true
        googleMap = map
    }

    constructor(map: HuaweiMap) {
        usingGoogle = false
        huaweiMap = map
    }

    /**
     * Converts a screen pixel to a map coordinate through the active map's projection. The null
     * branch cannot be reached after either constructor, but it keeps the return type nullable.
     */
    fun screenToLatLng(point: Point): GeoPoint? {
        return when {
            googleMap != null -> GeoPoint(googleMap!!.projection.fromScreenLocation(point))
            huaweiMap != null -> GeoPoint(huaweiMap!!.projection.fromScreenLocation(point))
            else -> null
        }
    }

    /**
     * Projects a coordinate to screen pixels and, for Google, shifts the point 50 px left and 50
     * px down, since screen y grows downward. For example, (300, 400) becomes (250, 450).
     */
    fun toScreenPointOffsetLeft(latLng: GeoPoint): Point? {
        //if offset to the left
        val offsetLeft = 50
        val offsetUp = 50

        // apply mutates the Point returned by toScreenLocation and yields that same instance, so
        // googleResult is the shifted point, or null when no Google map is set.
        val googleResult =
            googleMap?.projection?.toScreenLocation(latLng.latLng)?.apply { offset(-offsetLeft, offsetUp) }

        val huaweiResult = huaweiMap?.projection?.toScreenLocation(latLng.huaweiLatLng)
        return googleResult ?: huaweiResult
    }

    /**
     * Mirror of the left variant: the Google point moves 50 px right and 50 px up, so (300, 400)
     * becomes (350, 350).
     */
    fun toScreenPointOffsetRight(latLng: GeoPoint): Point? {
        //if offset to the right
        val offsetRight = 50
        val offsetDown = 50

        val googleResult =
            googleMap?.projection?.toScreenLocation(latLng.latLng)?.apply { offset(offsetRight, -offsetDown) }

        val huaweiResult = huaweiMap?.projection?.toScreenLocation(latLng.huaweiLatLng)
        return googleResult ?: huaweiResult
    }

    /**
     * Recomputed from the current projection on every read. The trailing !! would throw only if
     * neither map were set, which the constructors rule out.
     */
    val visibleRegion: MapVisibleRegion
        get() = when {
            googleMap != null -> MapVisibleRegion(googleMap!!.projection.visibleRegion)
            huaweiMap != null -> MapVisibleRegion(huaweiMap!!.projection.visibleRegion)
            else -> null
        }!!

    /** Return [GeoBounds] using a [projection]. */
    fun getLatLngBounds() = when {
        // Checks Huawei first, unlike most methods here; because only one map is ever set, the
        // order does not change the result.
        huaweiMap != null -> GeoBounds(huaweiMap!!.projection.visibleRegion.latLngBounds)
        googleMap != null -> GeoBounds(googleMap!!.projection.visibleRegion.latLngBounds)
        else -> null
    }

    /**
     * If using google as map provider return true.
     *
     * If using Huawei as map provider return false
     */
    fun isUsingGoogle(): Boolean {
        return usingGoogle
    }

    /**
     * Jumps without animation and always sets zoom 16, whatever the current zoom is.
     */
    fun moveToLatLng(latLng: GeoPoint) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng.latLng, 16f))
        huaweiMap?.moveCamera(HuaweiCameraUpdateFactory.newLatLngZoom(latLng.huaweiLatLng, 16f))
    }

    /**
     * A null bounds leaves the camera untouched; padding is in pixels and keeps the bounds that
     * far inside the map edges.
     */
    fun moveToBounds(bounds: GeoBounds?, padding: Int) {
        bounds?.let {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.googleBounds, padding))
            huaweiMap?.moveCamera(HuaweiCameraUpdateFactory.newLatLngBounds(bounds.huaweiBounds, padding))
        }
    }

    /**
     * Reaches the same target and zoom as moveToLatLng, but through a CameraPosition builder.
     * Bearing and tilt therefore take the builder defaults rather than keeping their current
     * values.
     */
    fun moveToLatLngZoom(latLng: GeoPoint) {
        val cameraUpdate = GoogleCameraPosition.Builder()
            .target(latLng.latLng)
            .zoom(16f)
            .build()

        val huaweiCameraUpdate = HuaweiCameraPosition.Builder()
            .target(latLng.huaweiLatLng)
            .zoom(16f)
            .build()

        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraUpdate))
        huaweiMap?.moveCamera(HuaweiCameraUpdateFactory.newCameraPosition(huaweiCameraUpdate))
    }

    /**
     * The inactive provider's conversion never runs, because a safe call evaluates its arguments
     * only when the receiver is non-null.
     */
    fun moveToCameraPosition(aaCameraPosition: CameraOptions) {
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(aaCameraPosition.toGoogleCameraPosition()))
        huaweiMap?.moveCamera(HuaweiCameraUpdateFactory.newCameraPosition(aaCameraPosition.toHuaweiCameraPosition()))
    }

    /**
     * Fits the camera to the fixed bounds from MapBoundsUtils.ukBounds with no padding; with no
     * input, every call gives the same framing.
     */
    fun moveToFitRouteBounds() {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(MapBoundsUtils.ukBounds().googleBounds, 0))
        huaweiMap?.moveCamera(
            HuaweiCameraUpdateFactory.newLatLngBounds(
                MapBoundsUtils.ukBounds().huaweiBounds,
                0
            )
        )
    }

    /**
     * The same ClusterManager is handed to whichever provider is active, so it must implement that
     * provider's idle listener. This also replaces any one-shot listener set by
     * setCameraIdleListener.
     */
    fun setClusterIdleListener(clusterManager: ClusterManager<MapClusterItem>) {
        googleMap?.setOnCameraIdleListener(clusterManager)
        huaweiMap?.setOnCameraIdleListener(clusterManager)
    }

    /**
     * One-shot: each wrapper unregisters itself before calling back, so the callback runs for the
     * first idle event only. Any idle listener set earlier, such as a cluster manager, is dropped
     * and not restored.
     */
    fun setCameraIdleListener(onCameraIdleListener: CameraIdleListener) {
        googleMap?.setOnCameraIdleListener {
            googleMap?.setOnCameraIdleListener(null)
            onCameraIdleListener.onCameraIdle()
        }
        huaweiMap?.setOnCameraIdleListener {
            huaweiMap?.setOnCameraIdleListener(null)
            onCameraIdleListener.onCameraIdle()
        }
    }

    fun setCameraMoveListener(onCameraMoveListener: CameraMoveListener) {
        // Replaces any earlier move listener; no position is passed, so callers read
        // cameraPosition or zoomLevel themselves.
        googleMap?.setOnCameraMoveListener { onCameraMoveListener.onCameraMove() }
        huaweiMap?.setOnCameraMoveListener { onCameraMoveListener.onCameraMove() }
    }


    fun setMapClickListener(mapClickListener: MapClickListener) {

        // The provider's LatLng is wrapped into GeoPoint, so callers see one coordinate type for
        // both providers.
        googleMap?.setOnMapClickListener { mapClickListener.onMapClick(GeoPoint(it)) }
        huaweiMap?.setOnMapClickListener { mapClickListener.onMapClick(GeoPoint(it)) }
    }

    fun setClusterMarkerClickListener(clusterManager: ClusterManager<MapClusterItem>) {

        // Shares the single marker click slot with setHuaweiMarkerClickListener,
        // setMarkerClickListener and setMarkerManager; whichever runs last decides click handling.
        googleMap?.setOnMarkerClickListener(clusterManager)
        huaweiMap?.setOnMarkerClickListener(clusterManager)
    }

    fun setHuaweiMarkerClickListener(listener: HuaweiMarkerRegistry) {

        // Has no effect on a Google-backed facade.
        huaweiMap?.setOnMarkerClickListener(listener)
    }


    fun setMarkerClickListener(onMarkerClickListener: MarkerClickListener) {
        // The listener's Boolean goes back to the provider. True consumes the click; false lets
        // the default behaviour, including the camera move, happen.
        googleMap?.setOnMarkerClickListener { onMarkerClickListener.onMarkerClick(MarkerWrapper(it)) }
        huaweiMap?.setOnMarkerClickListener { onMarkerClickListener.onMarkerClick(MarkerWrapper(it)) }
    }

    fun setMarkerManager(markerManager: GoogleMarkerRegistry) {
        // Has no effect on a Huawei-backed facade; counterpart of setHuaweiMarkerClickListener.
        googleMap?.setOnMarkerClickListener(markerManager)
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Pixel padding shrinks the area used for centring and fitting, so it also affects later
        // moveToBounds and animateToBounds calls.
        googleMap?.setPadding(left, top, right, bottom)
        huaweiMap?.setPadding(left, top, right, bottom)
    }

    fun setTrafficEnabled(enabled: Boolean) {
        googleMap?.isTrafficEnabled = enabled
        huaweiMap?.isTrafficEnabled = enabled
    }

    fun setZoomGesturesEnabled2(enabled: Boolean) {
        googleMap?.uiSettings?.isZoomGesturesEnabled = enabled
        // On Huawei this also turns the watermark off, as configureUiSettings does.
        huaweiMap?.also {
            it.uiSettings.isZoomGesturesEnabled = enabled
            it.setWatermarkEnabled(false)
        }
    }

    fun configureUiSettings(myLocationEnabled: Boolean, mapToolbarEnabled: Boolean, myLocationButtonEnabled: Boolean) {
        //set if is indoor enabled
        googleMap?.also {
            // Indoor maps and the compass are always turned off here. Huawei additionally loses
            // zoom controls, rotate and tilt gestures, and its watermark.
            it.setIndoorEnabled(false)

            //set if my location is enabled
            try {
                // Enabling my-location without location permission throws SecurityException.
                // Google then sets it explicitly to false, while the Huawei branch leaves its
                // previous setting as it was.
                googleMap?.isMyLocationEnabled = myLocationEnabled
            } catch (e: SecurityException) {
                googleMap?.isMyLocationEnabled = false
            }

            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isMapToolbarEnabled = mapToolbarEnabled
            it.uiSettings.isMyLocationButtonEnabled = myLocationButtonEnabled
        }

        huaweiMap?.also {
            it.setIndoorEnabled(false)

            //set if my location is enabled
            try {
                huaweiMap?.isMyLocationEnabled = myLocationEnabled
            } catch (e: SecurityException) {
                // Permission not granted
            }

            it.uiSettings.isMapToolbarEnabled = mapToolbarEnabled
            it.uiSettings.isMyLocationButtonEnabled = myLocationButtonEnabled
            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isZoomControlsEnabled = false
            it.uiSettings.isRotateGesturesEnabled = false
            it.uiSettings.isTiltGesturesEnabled = false

            it.setWatermarkEnabled(false)
        }
    }


    fun containsLatLng(latLng: GeoPoint): Boolean {
        // Huawei is tested first; when no Huawei map is set, the Google visible bounds decide. The
        // result is false only when neither map gives an answer.
        return huaweiMap?.projection?.visibleRegion?.latLngBounds?.contains(latLng.huaweiLatLng) ?: (googleMap?.projection?.visibleRegion?.latLngBounds?.contains(
            latLng.latLng
        ) ?: false)
    }

    fun addInfoMarker(latLng: GeoPoint, bitmap: Bitmap, title: String?) {

        // The info window is opened right after adding, so the title shows without a tap.
        googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(latLng.latLng).icon(
            BitmapDescriptorFactory.fromBitmap(bitmap)).title(title))?.showInfoWindow()

        huaweiMap?.addMarker(
            HuaweiMarkerOptions().position(latLng.huaweiLatLng)
                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap))
                .title(title)
        )?.showInfoWindow()
    }

    fun addIconMarker(latLng: GeoPoint, hue: Int): MarkerWrapper? {
        // Each provider gets its own hue icon from MapMarkerUtils; the result is null only when no
        // map is set.
        return googleMap?.let {
            MarkerWrapper(it.addMarker(MarkerOptions().position(latLng.latLng).draggable(false).icon(
                MapMarkerUtils.getHueMarker(
                    hue
                )
            )))
        }
            ?: huaweiMap?.let {
                MarkerWrapper(it.addMarker(
                    HuaweiMarkerOptions().position(latLng.huaweiLatLng)
                        .draggable(false)
                        .icon(MapMarkerUtils.getHuaweiHueMarker(hue))
                ))
            }
    }


    fun addGoogleMarker(options: MarkerOptions): com.google.android.gms.maps.model.Marker? {
        // Returns the raw provider marker, or null when the facade wraps the Huawei map.
        return googleMap?.addMarker(options)
    }

    fun addHuaweiMarker(options: HuaweiMarkerOptions): com.huawei.hms.maps.model.Marker? {
        // Returns the raw provider marker, or null when the facade wraps the Google map.
        return huaweiMap?.addMarker(options)
    }

    fun addBitmapMarker(latLng: GeoPoint, bitmap: Bitmap) {
        // The created markers are not returned, so the caller keeps no handle to them; clearMap
        // removes them along with everything else.
        googleMap?.addMarker(MarkerOptions().position(latLng.latLng).draggable(false).icon(
            BitmapDescriptorFactory.fromBitmap(
                bitmap
            )
        ))
        huaweiMap?.addMarker(HuaweiMarkerOptions().position(latLng.huaweiLatLng)
            .draggable(false)
            .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)))
    }

    fun addMarkerWithSnippet(latLng: GeoPoint, bitmap: Bitmap, title: String?, snippet: String) {

        // Unlike addInfoMarker, the info window is not opened, so title and snippet appear only
        // after the marker is selected.
        googleMap?.addMarker(MarkerOptions().position(latLng.latLng).icon(
            BitmapDescriptorFactory.fromBitmap(bitmap)).snippet(snippet).title(title))

        huaweiMap?.addMarker(
            HuaweiMarkerOptions().position(latLng.huaweiLatLng)
                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)).snippet(
                    snippet
                ).title(title)
        )
    }

    fun addPolyline(context: Context, list: List<LatLng>) {

        // RouteUtils builds provider-specific polyline options from the same point list; only the
        // builder for the active provider runs.
        googleMap?.addPolyline(RouteUtils.createPolylineOptions(context, list))
        huaweiMap?.addPolyline(RouteUtils.createHuaweiPolylineOptions(context, list))
    }

    /** Transition camera to the desired location */
    fun animateToLatLng(latLng: GeoPoint) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng.latLng))
        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newLatLng(latLng.huaweiLatLng))
    }

    fun animateToLatLngWithCallback(latLng: GeoPoint, animationCallback: AnimationCallback) {
        // Google reports finish or cancel through CancelableCallbackAdapter.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng.latLng),
            CancelableCallbackAdapter(animationCallback))

        // Huawei gets a plain animation plus a one-shot idle listener that calls onCancel; this
        // replaces any idle listener set earlier.
        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newLatLng(latLng.huaweiLatLng))

        huaweiMap?.setOnCameraIdleListener {
            huaweiMap?.setOnCameraIdleListener(null)
            animationCallback.onCancel()
        }
    }

    /**
     * Forwards Google's CancelableCallback events to AnimationCallback one to one.
     */
    class CancelableCallbackAdapter(private val animationCallback: AnimationCallback) :
        GoogleMap.CancelableCallback {
        override fun onCancel() {
            animationCallback.onCancel()
        }

        override fun onFinish() {
            animationCallback.onFinish()
        }
    }

    fun animateToCameraPosition(aaCameraPosition: CameraOptions, durationMs: Int) {
        // durationMs sets the animation length; the null callback means completion is not reported
        // to anyone.
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(aaCameraPosition.toGoogleCameraPosition()),
            durationMs,
            null)

        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newCameraPosition(aaCameraPosition.toHuaweiCameraPosition()),
            durationMs,
            null)
    }


    fun animateToLatLngZoom(latLng: GeoPoint) {
        // Animated counterpart of moveToLatLng, using the same fixed zoom of 16.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng.latLng, 16f))
        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newLatLngZoom(latLng.huaweiLatLng, 16f))
    }

    /** Transition camera to view multiple points */
    fun animateToBounds(latLngBounds: GeoBounds, padding: Int) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.googleBounds, padding))
        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newLatLngBounds(latLngBounds.huaweiBounds, padding))
    }

    fun animateToLatLngZoomLevel(latLng: GeoPoint, zoomLevel: Float) {
        // Like animateToLatLngZoom, but with a zoom chosen by the caller.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng.latLng, zoomLevel))
        huaweiMap?.animateCamera(HuaweiCameraUpdateFactory.newLatLngZoom(latLng.huaweiLatLng, zoomLevel))
    }

    /** Clear all existing markers and polygons */
    fun clearMap() {
        // Also removes markers from addBitmapMarker and polylines from addPolyline; listeners set
        // earlier stay registered.
        googleMap?.clear()
        huaweiMap?.clear()
    }


    /**
     * Builds a new CameraOptions that copies only target and zoom, so bearing and tilt are not
     * carried over.
     */
    val cameraPosition: CameraOptions?
        get() = huaweiMap
            ?.let { CameraOptions().setTarget(GeoPoint(it.cameraPosition.target)).setZoom(it.cameraPosition.zoom) }
            ?: googleMap
                ?.let { CameraOptions().setTarget(GeoPoint(it.cameraPosition.target)).setZoom(it.cameraPosition.zoom) }

    /**
     * Reads the live zoom; the !! would throw only if no map were set.
     */
    val zoomLevel: Float
        get() = huaweiMap?.cameraPosition?.zoom ?: googleMap?.cameraPosition?.zoom!!

    interface CameraIdleListener {
        fun onCameraIdle()
    }

    interface CameraMoveListener {
        fun onCameraMove()
    }

    /**
     * Receives the end of an animation started by animateToLatLngWithCallback.
     */
    interface AnimationCallback {
        fun onFinish()
        fun onCancel()
    }

    interface MapClickListener {
        /**
         * Receives the tapped position already converted to GeoPoint.
         */
        fun onMapClick(latLng: GeoPoint)
    }

    interface MarkerClickListener {
        /**
         * @return true if it consumes the click, false if default action needs happening, moving the camera
         */
        fun onMarkerClick(marker: MarkerWrapper): Boolean
    }
}
