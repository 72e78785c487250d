/*
 * Loads a map layer's cluster items off the main thread and publishes each outcome as a ViewUpdate
 * on a LiveData that the screen observes. Both public entry points go through load, which
 * subscribes to the layer loader's result on the io scheduler and delivers it on the main thread.
 * A restore passes the saved Bundle, so only the items the loader accepts for that state are kept.
 * Every subscription is held in one CompositeDisposable, which is cleared when the view model is
 * cleared.
 */
package app.map.cluster

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.maps.GeoBounds
import app.maps.MapVisibleRegion
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the points of a POI layer for the map's bounds and hands them on as one [ViewUpdate]; a
 * failed load gives no items and the error's message.
 */
class PoiViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val viewUpdates = MutableLiveData<ViewUpdate>()
    private val disposables = CompositeDisposable()

    fun loadLayer(bounds: GeoBounds, layerLoader: LayerLoader) {
        load(bounds, layerLoader, null)
    }

    /** Loads the layer again for the restored page, keeping the items that the saved state restores. */
    fun restorePoi(state: Bundle?, bounds: GeoBounds, layerLoader: LayerLoader, visibleRegion: MapVisibleRegion) {
        // When MapMath.hasAnyUnavailable reports true for the given bounds and visible region, the
        // visible region's own bounds are loaded instead.
        val loadBounds = if (MapMath.hasAnyUnavailable(bounds, visibleRegion)) visibleRegion.bounds else bounds
        load(loadBounds, layerLoader, state)
    }

    private fun load(bounds: GeoBounds, layerLoader: LayerLoader, state: Bundle?) {
        disposables.add(
            layerLoader.loadRoutes(getApplication(), bounds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val items = if (state == null) result.first else result.first.filter { layerLoader.restoreState(state, it) }
                    viewUpdates.value = ViewUpdate(items, result.second)
                }, { error ->
                    viewUpdates.value = ViewUpdate(emptyList(), error.message)
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }

    class ViewUpdate(private val items: List<MapClusterItem>, val message: String?) {
        fun items(): List<MapClusterItem> = items
    }
}
