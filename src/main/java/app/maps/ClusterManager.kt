/*
 * Keeps clusterable items in a locked algorithm stack and draws their clusters on whichever map
 * backend the MapFacade reports. Construction creates marker registries and collections for one
 * backend only, leaving the other set null, then builds and starts a ClusterRenderer. addItems and
 * clearItems change the items under the algorithm's own lock. updateClusters computes clusters for
 * the current zoom off the main thread and passes them to renderer.setHolders. Camera-idle events
 * go to the renderer first and then trigger a recluster if needed. Click listeners are stored here
 * so setRenderer can move them to a replacement renderer.
 */
package app.maps

import android.content.Context
import com.google.maps.android.clustering.ClusterItem as MapItem
import com.google.maps.android.clustering.Cluster as MapItemHolder
import com.google.android.gms.maps.GoogleMap
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.Marker
import com.google.maps.android.clustering.algo.Algorithm as ClusterAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator as GridClusterAlgorithm
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm as ClusterStore
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithm as LockedClusterAlgorithm
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter as SynchronizedClusterAlgorithm
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClusterManager<T: MapItem>(context: Context?, private val map: MapFacade) :
    GoogleMap.OnCameraIdleListener, HuaweiMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener, HuaweiMap.OnMarkerClickListener {

    /**
     * These three are assigned only in the non-Google branch of init and stay null on Google maps,
     * and the Google trio mirrors this.
     */
    private var huaweiRenderer: HuaweiMarkerRegistry? = null
    private var huaweiClusterCollection: HuaweiMarkerRegistry.HuaweiMarkerGroup? = null
    private var huaweiMarkerCollection: HuaweiMarkerRegistry.HuaweiMarkerGroup? = null

    private var itemClickListener: OnClusterItemClickListener<T>? = null
    private var clusterClickListener: OnClusterClickListener<T>? = null

    /**
     * Camera recorded at the last zoom-triggered recluster. While it is null, the first
     * camera-idle event always reclusters.
     */
    private var lastCameraOptions: CameraOptions? = null
    private val coroutineContext = Dispatchers.Default
    /**
     * The write lock covers only the launch inside updateClusters. The coroutine body runs after
     * it is released and relies on the algorithm lock instead.
     */
    private val lock: ReadWriteLock = ReentrantReadWriteLock()

    private val googleRenderer: GoogleMarkerRegistry?
    private val googleClusterCollection: GoogleMarkerRegistry.GoogleMarkerGroup?
    private val googleMarkerCollection: GoogleMarkerRegistry.GoogleMarkerGroup?

    private val algorithm: LockedClusterAlgorithm<T>
    private var renderer: MapController<T>

    init {
        // The backend check runs once, so a manager stays bound to the backend the facade reported
        // at construction.
        if (map.isUsingGoogle()) {
            googleRenderer = GoogleMarkerRegistry(map)
            googleMarkerCollection = googleRenderer.newMarkerCollection()
            googleClusterCollection = googleRenderer.newMarkerCollection()
            huaweiRenderer = null
            huaweiMarkerCollection = null
            huaweiClusterCollection = null
        } else {
            googleRenderer = null
            googleMarkerCollection = null
            googleClusterCollection = null
            huaweiRenderer = HuaweiMarkerRegistry(map)
            huaweiMarkerCollection = huaweiRenderer!!.newMarkerCollection()
            huaweiClusterCollection = huaweiRenderer!!.newMarkerCollection()
        }

        // The renderer is started once here. setRenderer stops it before starting a replacement.
        renderer = ClusterRenderer(context, map, this)
        algorithm = SynchronizedClusterAlgorithm(GridClusterAlgorithm(ClusterStore()))
        renderer.start()
    }

    /**
     * Each overload forwards to the registry of its backend. The !! assumes the click comes from
     * the backend chosen in init.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return huaweiRenderer!!.onMarkerClick(marker)
    }

    override fun onMarkerClick(marker: com.google.android.gms.maps.model.Marker): Boolean {
        return googleRenderer!!.onMarkerClick(marker)
    }

    /**
     * Adding items does not redraw anything; the new items appear only after updateClusters runs,
     * directly or from onCameraIdle.
     */
    fun addItems(items: Collection<T>): Boolean {
        algorithm.lock()
        try {
            return algorithm.addItems(items)
        } finally {
            algorithm.unlock()
        }
    }

    fun clearItems() {
        algorithm.lock()
        try {
            algorithm.clearItems()
        } finally {
            algorithm.unlock()
        }
    }

    /**
     * The compute step reads map.zoomLevel when it runs, not when this is called. Both it and
     * setHolders run on Dispatchers.Default, never on the main thread. Each call makes a new scope
     * and does not keep the returned Job.
     */
    fun updateClusters() {
        lock.writeLock().lock()
        try {
            launchClusterTask(CoroutineScope(Dispatchers.Default),
                {
                    algorithm.lock()
                    try {
                        algorithm.getClusters(map.zoomLevel)
                    } finally {
                        algorithm.unlock()
                    }
                },
                { clusters -> renderer.setHolders(clusters) }, coroutineContext)
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun onCameraIdle() {
        // The renderer sees the idle event before any recluster is started.
        if (renderer is GoogleMap.OnCameraIdleListener) {
            (renderer as GoogleMap.OnCameraIdleListener).onCameraIdle()
        }

        if (renderer is HuaweiMap.OnCameraIdleListener) {
            (renderer as HuaweiMap.OnCameraIdleListener).onCameraIdle()
        }

        when {
            // Order matters because the first branch does not update lastCameraOptions. Example:
            // with a recorded zoom of 10, an idle at zoom 10 with no request from the algorithm
            // does nothing. An idle at zoom 11 records the new camera and reclusters.
            algorithm.shouldReclusterOnMapMovement() -> {
                // Clustered items were modified - recluster.
                updateClusters()
            }
            lastCameraOptions == null || lastCameraOptions!!.getZoom() != map.zoomLevel -> {
                lastCameraOptions = map.cameraPosition
                updateClusters()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The listener is stored and also pushed to the current renderer, so it survives setRenderer.
     */
    fun setItemClickListener(listener: OnClusterItemClickListener<T>?) {
        itemClickListener = listener
        renderer.setRenderCallback(listener)
    }

    /**
     * The old renderer loses both callbacks and the active backend's collections are emptied
     * before stop. The new renderer is started, gets the stored listeners and receives fresh
     * clusters from updateClusters. On Huawei maps both collections are cleared only when the
     * Google marker collection is null, which init guarantees.
     */
    fun setRenderer(renderer: MapController<T>) {
        this.renderer.setClickCallback(null)
        this.renderer.setRenderCallback(null)
        if (googleMarkerCollection != null) {
            googleMarkerCollection.clear()
            if (googleClusterCollection != null) {
                googleClusterCollection.clear()
            }
        } else {
            huaweiMarkerCollection?.clear()
            huaweiClusterCollection?.clear()
        }
        this.renderer.stop()
        this.renderer = renderer
        this.renderer.start()
        this.renderer.setClickCallback(clusterClickListener)
        this.renderer.setRenderCallback(itemClickListener)
        updateClusters()
    }

    fun setClusterClickListener(listener: OnClusterClickListener<T>?) {
        clusterClickListener = listener
        renderer.setClickCallback(listener)
    }

    /**
     * addItems and clearItems wrap every call in algorithm.lock()/unlock(). Callers using the
     * returned algorithm directly do not get that locking.
     */
    fun getAlgorithm(): ClusterAlgorithm<T> {
        return algorithm
    }

    /**
     * Each Google getter returns null on a Huawei-backed map and each Huawei getter returns null
     * on a Google-backed one.
     */
    fun getGoogleClusterCollection(): GoogleMarkerRegistry.GoogleMarkerGroup? {
        return googleClusterCollection
    }

    fun getGoogleMarkerCollection(): GoogleMarkerRegistry.GoogleMarkerGroup? {
        return googleMarkerCollection
    }

    fun getGoogleRenderer(): GoogleMarkerRegistry? {
        return googleRenderer
    }

    fun getHuaweiClusterCollection(): HuaweiMarkerRegistry.HuaweiMarkerGroup? {
        return huaweiClusterCollection
    }

    fun getHuaweiMarkerCollection(): HuaweiMarkerRegistry.HuaweiMarkerGroup? {
        return huaweiMarkerCollection
    }

    fun getHuaweiRenderer(): HuaweiMarkerRegistry? {
        return huaweiRenderer
    }

    /**
     * compute runs inside the given context. onResult then runs back in the scope's own dispatcher
     * with the computed set.
     */
    private fun launchClusterTask(
        scope: CoroutineScope,
        compute: () -> Set<MapItemHolder<T>>,
        onResult: (Set<MapItemHolder<T>>) -> Unit,
        context: CoroutineContext
    ): Job {
        return scope.launch {
            val result = withContext(context) { compute() }
            onResult(result)
        }
    }

    interface OnClusterClickListener<T : MapItem> {
        fun onClusterClick(cluster: MapItemHolder<T>): Boolean
    }

    interface OnClusterItemClickListener<T : MapItem> {
        fun onClusterItemClick(item: T): Boolean
    }

}
