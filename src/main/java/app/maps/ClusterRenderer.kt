/*
 * Rebuilds every cluster marker and item marker from each clustering pass, and routes marker
 * clicks back to the matching item or cluster. setHolders posts each pass to the main thread.
 * There, render clears the four marker collections and the three lookup maps before adding new
 * markers, so nothing from an earlier pass survives. onMarkerClick resolves clicks through the
 * lookup maps, which are keyed by marker. start attaches it to all four collections and stop
 * detaches it again.
 */
package app.maps

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.ui.IconGenerator
import com.huawei.hms.maps.model.MarkerOptions as HuaweiMarkerOptions

/**
 * Draws the clusters of a [ClusterManager] on whichever map the facade wraps. A cluster of more
 * than one item is one marker labelled with its size, in the manager's cluster collection; a
 * single item is its own marker in the marker collection. Subclasses style the item markers.
 */
open class ClusterRenderer<T : ClusterItem>(
    private val context: Context?,
    private val map: MapFacade?,
    private val clusterManager: ClusterManager<T>
) : MapController<T> {

    private var itemClickListener: ClusterManager.OnClusterItemClickListener<T>? = null
    private var clusterClickListener: ClusterManager.OnClusterClickListener<T>? = null
    /**
     * Bound to the main looper, so render always runs on the main thread, where the markers are
     * changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by Any because a marker may come from either the Google or the Huawei map library; it
     * holds single-item markers only.
     */
    private val markerItems = HashMap<Any, T>()
    private val markerClusters = HashMap<Any, Cluster<T>>()
    /**
     * Filled only on the Google path, so markerOf gives null for items drawn on a Huawei map.
     */
    private val itemMarkers = HashMap<T, Marker>()

    override fun setRenderCallback(renderCallback: ClusterManager.OnClusterItemClickListener<T>?) {
        itemClickListener = renderCallback
    }

    override fun setClickCallback(listener: ClusterManager.OnClusterClickListener<T>?) {
        clusterClickListener = listener
    }

    override fun start() {
        // The same click handler serves all four collections; a collection that the manager
        // returns as null is skipped.
        clusterManager.getGoogleMarkerCollection()?.setListener { onMarkerClick(it) }
        clusterManager.getGoogleClusterCollection()?.setListener { onMarkerClick(it) }
        clusterManager.getHuaweiMarkerCollection()?.setListener { onMarkerClick(it) }
        clusterManager.getHuaweiClusterCollection()?.setListener { onMarkerClick(it) }
    }

    override fun stop() {
        clusterManager.getGoogleMarkerCollection()?.setListener(null)
        clusterManager.getGoogleClusterCollection()?.setListener(null)
        clusterManager.getHuaweiMarkerCollection()?.setListener(null)
        clusterManager.getHuaweiClusterCollection()?.setListener(null)
    }

    /** Clusters arrive from a background pass; the markers change on the main thread. */
    override fun setHolders(mapItems: Set<out Cluster<T>>) {
        handler.post { render(mapItems) }
    }

    private fun render(clusters: Set<out Cluster<T>>) {
        clusterManager.getGoogleMarkerCollection()?.clear()
        clusterManager.getGoogleClusterCollection()?.clear()
        clusterManager.getHuaweiMarkerCollection()?.clear()
        clusterManager.getHuaweiClusterCollection()?.clear()
        markerItems.clear()
        markerClusters.clear()
        itemMarkers.clear()
        for (cluster in clusters) {
            // A cluster of more than one item becomes one marker whose icon shows its size, so a
            // cluster of 5 items is labelled "5"; a cluster of one item falls through to the
            // per-item loop below.
            if (cluster.size > 1) {
                val icon = IconGenerator(context).makeIcon(cluster.size.toString())
                // Google is used only when the facade says so; a false answer or a null map draws
                // on Huawei.
                if (map?.isUsingGoogle() == true) {
                    addGoogle(true, MarkerOptions().position(cluster.position)
                        .icon(BitmapDescriptorFactory.fromBitmap(icon)))?.let { markerClusters[it] = cluster }
                } else {
                    addHuawei(true, HuaweiMarkerOptions().position(GeoPoint(cluster.position).huaweiLatLng)
                        .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(icon)))
                        ?.let { markerClusters[it] = cluster }
                }
                // Skips the item loop, so a cluster's members never also get markers of their own.
                continue
            }
            for (item in cluster.items) {
                if (map?.isUsingGoogle() == true) {
                    val options = MarkerOptions().position(item.position)
                    // The subclass hook runs before the marker is added, so the changes it makes
                    // to the options apply to the marker being created.
                    onBeforeMarkerRendered(item, options)
                    addGoogle(false, options)?.let { markerItems[it] = item; itemMarkers[item] = it }
                } else {
                    val options = HuaweiMarkerOptions().position(GeoPoint(item.position).huaweiLatLng)
                    onBeforeHuaweiMarkerRendered(item, options)
                    addHuawei(false, options)?.let { markerItems[it] = item }
                }
            }
        }
    }

    private fun addGoogle(cluster: Boolean, options: MarkerOptions): Marker? {
        // Picks the cluster collection or the single-item collection by the flag; with no
        // collection no marker is made, null comes back and nothing is recorded.
        val collection = if (cluster) clusterManager.getGoogleClusterCollection() else clusterManager.getGoogleMarkerCollection()
        return collection?.addMarker(options)
    }

    private fun addHuawei(cluster: Boolean, options: HuaweiMarkerOptions): com.huawei.hms.maps.model.Marker? {
        val collection = if (cluster) clusterManager.getHuaweiClusterCollection() else clusterManager.getHuaweiMarkerCollection()
        return collection?.addMarker(options)
    }

    private fun onMarkerClick(marker: Any): Boolean {
        // Item markers are looked up before cluster markers. The result is the listener's answer,
        // or false when no listener is set or the marker is unknown, which leaves the click to the
        // map's default handling.
        markerItems[marker]?.let { return itemClickListener?.onClusterItemClick(it) ?: false }
        markerClusters[marker]?.let { return clusterClickListener?.onClusterClick(it) ?: false }
        return false
    }

    /** The Google marker drawn for [item], while it is shown on its own. */
    fun markerOf(item: T): Marker? = itemMarkers[item]

    open fun onBeforeMarkerRendered(item: T?, markerOptions: MarkerOptions?) {}

    open fun onBeforeHuaweiMarkerRendered(item: T?, markerOptions: HuaweiMarkerOptions?) {}
}
