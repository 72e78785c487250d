/*
 * Holds the benefits screen state: it builds a NearbyRewardsRepository over the app database,
 * gives it the last known location, and turns the repository's site stream into LiveData. Each
 * list the stream emits is written to groupSitesLiveData and then split by categorizeSites into
 * the featured list and the ordered category map. loadAllSites and refreshSitesNearLocation share
 * one subscription slot, so whichever runs first owns the stream until the view model is cleared.
 * Location, tracking and flag changes go straight to the repository.
 */
package com.dormevio.android.dormevio.ui.benefits

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.utils.LocationHelper
import io.reactivex.rxjava3.core.Single
import app.maps.GeoPoint
import io.reactivex.rxjava3.subscribers.DisposableSubscriber as DisposableSiteObserver
import app.rewards.EndpointConfig
import app.rewards.ListEntry
import app.rewards.NearbyRewardsRepository
import schedulers.SchedulerProvider

class BenefitsViewModel(application: Application) : AndroidViewModel(application) {

    val groupSitesLiveData = MutableLiveData<List<EndpointConfig>>()
    val featuredSitesLiveData = MutableLiveData<ArrayList<EndpointConfig>>()
    val categorizedSitesLiveData = MutableLiveData<LinkedHashMap<BenefitsCategory, List<EndpointConfig>>>()
    val errorLiveData = MutableLiveData<Throwable>()

    /**
     * The one active site subscription. A non-null, undisposed value makes both loaders return
     * early, and onCleared is the only place that disposes it.
     */
    private var disposable: DisposableSiteObserver<*>? = null
    private var repository: NearbyRewardsRepository

    /**
     * With no last known location the repository starts without one. Later fixes arrive through
     * updateUserLocation or refreshSitesNearLocation.
     */
    init {
        repository = NearbyRewardsRepository(AADatabase.getInstance(application))
        LocationHelper.getBestLastKnownLocation(application)?.let { location ->
            repository.setCurrentLocation(GeoPoint(location.latitude, location.longitude))
        }
    }


    fun loadAllSites() {
        // If a stream is already running, don't start a second one
        if (disposable != null && !disposable!!.isDisposed) return

        val allSitesFlow = repository.sortedNearestSitesFlow

        // Subscribing and observing on the main thread keeps the LiveData value assignments in
        // onNext and onError on the main thread, where setting value directly is allowed.
        disposable = allSitesFlow
            .subscribeOn(SchedulerProvider.mainThread())
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(object : DisposableSiteObserver<List<EndpointConfig>>() {
                // Every emission replaces the whole site list and rebuilds all categories from it,
                // so no list keeps items from an earlier emission.
                override fun onNext(sites: List<EndpointConfig>) {
                    groupSitesLiveData.value = sites
                    categorizeSites(sites)
                }
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    errorLiveData.value = e
                }
            })
    }

    /**
     * This always passes the location to the repository first, even when a running stream makes it
     * return before subscribing. That running stream may be the sortedNearestSitesFlow one started
     * by loadAllSites rather than nearbySitesFlow.
     */
    fun refreshSitesNearLocation(location: GeoPoint) {
        // 1. Update the repository with the new location
        repository.onLocationChanged(location, getApplication())

        // 2. If a stream is already running, keep it and return
        if (disposable != null && !disposable!!.isDisposed) return

        // 3. Start a new stream
        disposable = repository.nearbySitesFlow
            .subscribeOn(SchedulerProvider.mainThread())
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(object : DisposableSiteObserver<List<EndpointConfig>>() {
                override fun onNext(sites: List<EndpointConfig>) {
                    groupSitesLiveData.value = sites
                    categorizeSites(sites)
                }
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    errorLiveData.value = e
                }
            })
    }

    fun getNearbyOffers(
        tradeDirectivesVersion: Int,
        location: GeoPoint
    ): LiveData<MutableList<ListEntry>> {
        // The group is added before the sorted LiveData is requested for the given location.
        repository.addGroup(getApplication(), tradeDirectivesVersion)
        return repository.sortedSitesLiveData(location)
    }

    fun getRewardsQrCode(versionId: Int): Single<RewardsQRResponse> {
        return repository.getQrCodeForOffer(versionId)
    }

    /**
     * One site can land in several buckets. For example, a theme 1 special offer with a visible
     * group that is silver-viewable and not redeemed via code goes into food, favourites, featured
     * and tiered. Theme ids other than 1, 2, 3, 5, 6 and 7 go into no theme bucket.
     */
    fun categorizeSites(sites: List<EndpointConfig>) {
        val featured = arrayListOf<EndpointConfig>()
        val favourites = arrayListOf<EndpointConfig>()
        val days = arrayListOf<EndpointConfig>()
        val travel = arrayListOf<EndpointConfig>()
        val food = arrayListOf<EndpointConfig>()
        val motoring = arrayListOf<EndpointConfig>()
        val products = arrayListOf<EndpointConfig>()
        val tiered = arrayListOf<EndpointConfig>()
        val other = arrayListOf<EndpointConfig>()

        for (site in sites) {
            val details = site.offer

            // Sort by benefit theme id
            when (details?.benefitTheme) {
                5 -> days.add(site)
                3 -> travel.add(site)
                1 -> food.add(site)
                2 -> motoring.add(site)
                6 -> products.add(site)
                7 -> other.add(site)
            }

            // Each site must have an offer; a null one throws here.
            details!!.let {
                // Together with the next branch, this adds a site that is not redeemed via code
                // and is viewable by silver or gold.
                if (!it.isRedeemViaCode && it.isViewSilver) {
                    tiered.add(site)
                } else if (!it.isRedeemViaCode && !it.isViewSilver && it.isViewGold) {
                    tiered.add(site)
                }
            }

            // A null group counts as not visible, so the site is not featured.
            if (site.group?.visible == true) {
                featured.add(site)
            }

            if (details.isSpecialOffer) {
                favourites.add(site)
            }
        }

        // linkedMapOf keeps insertion order, so observers see the categories in exactly this
        // order, empty lists included.
        categorizedSitesLiveData.value = linkedMapOf(
            BenefitsCategory.OUR_TOP_PICKS to favourites,
            BenefitsCategory.FOOD to food,
            BenefitsCategory.MOTORING to motoring,
            BenefitsCategory.DAYS_OUT to days,
            BenefitsCategory.TRAVEL to travel,
            BenefitsCategory.OUR_PRODUCTS to products,
            BenefitsCategory.TIERED to tiered,
            BenefitsCategory.OTHER_OFFERS to other,
        )
        featuredSitesLiveData.value = featured
    }

    fun updateSiteState(siteId: Int, isWanted: Boolean) {
        repository.setGroupFlagAsync(siteId, isWanted)
    }

    fun updateUserLocation(location: GeoPoint) {
        repository.onLocationChanged(location, getApplication())
    }

    fun setTrackingEnabled(enabled: Boolean) {
        repository.setLocationEnabled(getApplication(), enabled)
    }

    /**
     * Disposing ends the site stream, so no emission reaches this view model's LiveData after it
     * is cleared.
     */
    override fun onCleared() {
        disposable?.let { if (!it.isDisposed) it.dispose(); disposable = null }
        super.onCleared()
    }

    fun getSavedSiteIds(): Single<List<Long>> {
        return repository.fetchGroupIds(getApplication())
    }

}
