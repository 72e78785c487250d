/*
 * Loads the saved journeys and, when needed, fetches a driving time from the given location for
 * each journey with an address, one request after another. The results are stored through
 * AppPreferences and the journeys read back and posted; on any error the list read at the start is
 * posted unchanged.
 */
package app.commute.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.help.content.NavigationRepository
import app.maps.GeoPoint
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The saved journeys (home first, then work) with the driving time to each from the current
 * location. Durations are fetched for the journeys that have an address, stored with them and
 * handed on; without a refresh the stored ones are handed on as they are.
 */
class JourneyViewModel(application: Application) : AndroidViewModel(application) {

    private val journeys = MutableLiveData<List<CommuteItem>>()
    private val disposables = CompositeDisposable()

    fun getJourneys(): LiveData<List<CommuteItem>> = journeys

    fun setCommute(location: GeoPoint, refresh: Boolean) {
        val items = AppPreferences.getJourneys(getApplication()).toList()
        val withAddress = items.filter { !it.address.isNullOrEmpty() }
        // && binds before ||: with refresh false and every addressed journey already holding a
        // sublabel, or with no addressed journey at all, the stored list is posted without any
        // request.
        if (!refresh && withAddress.all { it.sublabel != null } || withAddress.isEmpty()) {
            journeys.postValue(items)
            return
        }
        val origin = LocationHelper.formatLatLng(location)
        val durations = withAddress.map { item ->
            NavigationRepository().getDirections(KeyManagerUtils.getInstance()!!.googleDirectionsKey2, origin, item.address, false, false, arrayOf())
                .map { it.routes.firstOrNull()?.legs?.firstOrNull()?.duration?.text ?: "" }
        }
        // concat subscribes to the requests in order, so the duration texts line up with
        // withAddress; a route without legs gives an empty text.
        disposables.add(Single.concat(durations).toList().subscribe({ list ->
            AppPreferences.updateJourneyDurations(getApplication(), list)
            journeys.postValue(AppPreferences.getJourneys(getApplication()).toList())
        }, { journeys.postValue(items) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
