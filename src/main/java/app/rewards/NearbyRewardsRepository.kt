/*
 * Keeps a local rewards database in step with the rewards API and exposes its contents as reactive
 * streams sorted by distance. fetchGroupIds sends the saved group ids to the groups request and
 * writes the results through rewardsDao. mergeGroupResults then requests the nearest sites for the
 * shared current location. The DAO's Flowables re-emit after these writes, and
 * sortedNearestSitesFlow or nearbySitesFlowMapped put them in order. The companion fields
 * currentLocation and apiCallSucceeded are shared by every instance and set through stateHolder;
 * the mappers read them on each emission, so after a failed call the next emission becomes an
 * IOException. onLocationChanged fetches nothing until setLocationEnabled(true) has been called.
 */
package app.rewards

import android.content.Context
import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.apitypes.AAMobileApi
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroup
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroupResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsGroupsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsNearestSitesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRCodeForOfferRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesForGroupRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesResponse
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.widget.WidgetProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import app.maps.GeoPoint
import app.model2.RewardGroupInfo
import app.model2.RewardSiteCopy
import app.model2.RewardSiteInfo
import app.model2.RewardsOfferInfo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.map
import app.membership.MembershipHelper
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.io.IOException

/**
 * Built from an AADatabase; the init block takes both DAOs and opens every DAO stream, so all
 * Flowable and LiveData fields are ready once construction ends.
 */
class NearbyRewardsRepository constructor(aaDatabase: AADatabase) {

    private val rewardsDao: DataDao
    private val accountDao: AccountDao
    /**
     * Comes from rewardsDao.observeIds(); fetchGroupIds starts from it, and savedGroupIds returns
     * it unchanged.
     */
    private val groupIdsSingle: Single<List<Int>>

    /**
     * The groups that have a nearby site, one entry for each such site.
     */
    @JvmField
    var nearbySitesFlow: Flowable<MutableList<EndpointConfig>>

    /**
     * The groups that have no nearby site, one entry for each of their offers.
     */
    @JvmField
    var groupsWithoutNearbySiteFlow: Flowable<MutableList<EndpointConfig>>
    /**
     * Starts as the group sites for id -1. addGroup and NearestSitesObserver replace it with a new
     * DAO LiveData, and sortedSitesLiveData maps whichever object is here when it is called.
     */
    var liveSites: LiveData<MutableList<ListEntry>>
    /**
     * Gates onLocationChanged and the merge branch in sortedNearestSitesFlow; set it through
     * setLocationEnabled so that turning it off also clears the cached nearest sites.
     */
    @JvmField
    var locationEnabled = false

    /**
     * Fetches the offers then emits the GroupIds, and
     * the RewardGroupResponse.
     */
    private fun fetchGroupsFunction(context: Context): Function<List<Int>, SingleSource<Pair<List<Int>, RewardGroupResponse>>> {
        // Lets fetchGroupIds flatMap the saved ids into a groups request whose response is paired
        // with those same ids.
        return Function<List<Int>, SingleSource<Pair<List<Int>, RewardGroupResponse>>> { groupIds -> fetchGroups(context, groupIds) }
    }

    /**
     * The same Single as groupIdsSingle with no scheduler applied; savedGroupIdsSingle instead
     * runs the DAO read on io each time it is subscribed.
     */
    val savedGroupIds: Single<List<Int>>
        get() = groupIdsSingle
    /**
     * Each emission passes through GroupSitesMapper, which fails if the last API call failed,
     * drops entries without a site record and sorts the rest by distance from currentLocation.
     */
    val nearbySitesFlowMapped: Flowable<MutableList<EndpointConfig>>
        get() = nearbySitesFlow
                .map(GroupSitesMapper.instance)

    /**
     * fetchNearbySites runs asynchronously and is not awaited, so the value taken is whatever
     * nearbySitesFlowMapped emits first. If the stream completes without emitting, the Single
     * fails with NoSuchElementException.
     */
    fun nearestSitesOnce(context: Context?, location: GeoPoint?): Single<MutableList<EndpointConfig>> {
        if (location != null) {
            onLocationChanged(location, context)
        }
        return nearbySitesFlowMapped
                .firstOrError()
    }

    val savedGroupIdsSingle: Single<List<Int>>
        get() = Single.defer { getSavedGroupIdsFlow(this) }.subscribeOn(Schedulers.io())

    fun getQrCodeForOffer(offerId: Int): Single<RewardsQRResponse> {
        // The membership number and customer group are read once and sent with the offer id.
        val details = MembershipHelper.getMembershipDetails()
        val offerDet: Single<RewardsQRResponse>

        // if member details are lacking then return an error straight away.
        if (!TextHelper.isNullOrEmpty(details.membershipNo) && !TextHelper.isNullOrEmpty(details.customerGroup)) {
            offerDet = APIManager.getInstance()!!.aaMobileApi.getQRCodeForOffer(RewardsQRCodeForOfferRequest(offerId, details.membershipNo ?: "", details.customerGroup ?: ""))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
        } else {
            // The error is a Throwable with no message, so subscribers see the same type for
            // missing details as for any bare failure.
            offerDet = Single.error(Throwable())
        }
        return offerDet
    }

    /**
     * Refetches a group's sites only when BenefitsUtils.oneHourHasLapsed returns true for this
     * group; otherwise it only points liveSites at the rows already stored.
     */
    fun addGroup(context: Context?, groupId: Int) {
        if (BenefitsUtils.oneHourHasLapsed(context, groupId)) {
            val rewardSiteInfo: DisposableCompletableObserver = object : DisposableCompletableObserver() {
                override fun onComplete() {
                    // Runs on io once the rows are deleted and points liveSites at the group.
                    // NearestSitesObserver replaces it again if the fetch returns sites.
                    liveSites = rewardsDao.observeGroupSites(groupId)
                    dispose()
                }

                override fun onError(e: Throwable) {
                    dispose()
                }
            }
            // The fetch waits for the deletion, so the fetched sites are not wiped once saved.
            val deletion = Completable.fromAction { deleteGroupSites(this, groupId) }
                    .subscribeOn(Schedulers.io())
                    .cache()
            // Because of cache(), this subscription and the andThen chain below share one run of
            // deleteGroupSites; the rows are not deleted twice.
            deletion.subscribe(rewardSiteInfo)
            val details = MembershipHelper.getMembershipDetails()
            // Without membership details the group's sites are still deleted, but nothing is
            // fetched and BenefitsUtils.markGroupViewed is not called.
            if (TextHelper.isNullOrEmpty(details.membershipNo) || TextHelper.isNullOrEmpty(details.customerGroup)) {
                return
            }
            // The result goes to NearestSitesObserver, which stores the sites and marks the group
            // viewed. Its onError does nothing, so after a failed request the group keeps no
            // stored sites.
            deletion.andThen(APIManager.getInstance()!!.aaMobileApi
                    .getSitesForGroup(RewardsSitesForGroupRequest(groupId, details.membershipNo ?: "", details.customerGroup ?: "")))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(NearestSitesObserver(groupId, this, context))
        } else {
            // Inside the interval the stored rows are used as they are.
            liveSites = rewardsDao.observeGroupSites(groupId)
        }
    }

    // Update Rewards local database
    fun updateGroups(groupList: List<RewardGroup>, groupArray: IntArray?, persistFavourites: Boolean) {
        // These ids decide the boolean passed to each RewardGroupInfo. With persistFavourites they
        // are the member's favourites; otherwise they are the ids already saved in the database.
        val groups: List<Int>
        if (persistFavourites) {
            val favouriteIds = ArrayList<Int>()
            groups = favouriteIds
            val favourites = accountDao.getFavourites(UserSession.getInstance().memberId)
            if (!TextHelper.isNullOrEmpty(favourites)) {
                // Favourites are a comma-separated string, so "3,17" gives [3, 17]. Any part that
                // is not a plain integer, including " 17" after a space, makes toInt throw
                // NumberFormatException.
                for (id in listOf(*favourites!!.split(",").toTypedArray())) {
                    favouriteIds.add(id.toInt())
                }
            }
        } else {
            groups = rewardsDao.getSavedGroupIds()
        }
        val groupInfoList: MutableList<RewardGroupInfo> = ArrayList()
        val offers: MutableList<RewardsOfferInfo> = ArrayList()
        for (grp in groupList) {
            groupInfoList.add(RewardGroupInfo(grp, groups.contains(grp.rewardGroupId)))
            // Every group must carry a non-null offers array, and each offer is stored with its
            // group's rewardGroupId.
            for (offer in grp.offers!!) {
                offers.add(RewardsOfferInfo(offer, grp.rewardGroupId))
            }
        }
        rewardsDao.insertGroups(groupInfoList)
        rewardsDao.insertOffers(offers)
        // The retain calls are given the ids returned by the server. With a null or empty array
        // both are skipped, and the stored groups and offers stay as they are.
        if (groupArray != null && groupArray.size > 0) {
            rewardsDao.retainGroups(groupArray)
            rewardsDao.retainOffers(groupArray)
        }
    }

    /**
     * Chain: the saved ids, then fetchGroups, then mergeGroupResults, which stores the groups and
     * fetches the nearest sites. It emits the row ids from insertNearestSites or an empty list.
     * Any error sets apiCallSucceeded to false before it reaches the subscriber.
     */
    fun fetchGroupIds(context: Context): Single<List<Long>> {
        return groupIdsSingle
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(fetchGroupsFunction(context))
                .flatMap { pair: Pair<List<Int>, RewardGroupResponse> -> mergeGroupResults(this, context, pair) }
                .doOnError(SitesErrorHandler.instance)
    }

    fun setApiCallSucceeded(value: Boolean) {
        stateHolder.setApiCallSucceeded(value)
    }

    /**
     * Keeps the previous location when this one is null or zero.
     */
    fun setCurrentLocation(location: GeoPoint?) {
        stateHolder.setCurrentLocationIfEmpty(location)
    }

    /**
     * Runs on io with no result and ignores any error, so the caller gets no signal when the flag
     * fails to save.
     */
    fun setGroupFlagAsync(groupId: Int, flag: Boolean) {
        Completable.fromAction { applyGroupFlag(this, groupId, flag) }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Location has changed.
     */
    fun onLocationChanged(latLng: GeoPoint, context: Context?) {
        // Updates are ignored while location is disabled, and so is a coordinate that is exactly
        // 0.0 on either axis.
        if (locationEnabled && latLng.longitude != 0.0 && latLng.latitude != 0.0) {
            // currentLocation is updated even when fetchNearbySites then skips the request.
            stateHolder.setCurrentLocationIfEmpty(latLng)
            fetchNearbySites(latLng, context)
        }
    }

    fun setLocationEnabled(context: Context?, enabled: Boolean) {
        locationEnabled = enabled
        if (!enabled) {
            // Disabling clears the stored nearest sites and the location saved by BenefitsUtils;
            // enabling changes only the flag.
            Completable.fromAction { resetLocationCaches(this, context) }
                    .subscribeOn(Schedulers.io())
                    .onErrorComplete()
                    .subscribe()
        }
    }

    /**
     * Clears groups, nearest sites, offers and group sites on io, then emits true; an exception
     * from the DAO reaches the subscriber as an error.
     */
    fun resetCachesAsync(): Single<Boolean> {
        return Single.defer { resetCaches(this) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * fetch Nearest sites api call
     */
    private fun fetchNearbySites(latLng: GeoPoint, context: Context?) {
        val details = MembershipHelper.getMembershipDetails()
        // A request is sent only when membership details exist and
        // BenefitsUtils.locationHasChanged returns true for this point.
        if (!TextHelper.isNullOrEmpty(details.membershipNo) && !TextHelper.isNullOrEmpty(details.customerGroup)
                && BenefitsUtils.locationHasChanged(context, latLng)) {
            val api: AAMobileApi = APIManager.getInstance()!!.aaMobileApi
            val request = RewardsNearestSitesRequest(latLng.latitude, latLng.longitude,
                    details.membershipNo ?: "", details.customerGroup ?: "")
            api.getNearestSites(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : DisposableSingleObserver<List<RewardsSitesResponse?>>() {
                        override fun onSuccess(rewardsSitesResponses: List<RewardsSitesResponse?>) {
                            val list: MutableList<RewardSiteCopy> = ArrayList()
                            for (response in rewardsSitesResponses) {
                                // Each response and each of its sites is expected to be non-null,
                                // and every copy is tagged with that response's groupId.
                                val sites = response?.sites!!
                                for (site in sites) {
                                    list.add(RewardSiteCopy(site!!, response.groupId))
                                }
                            }
                            // The old rows are cleared before the insert, so the table holds only
                            // this result.
                            rewardsDao.clearNearestSites()
                            rewardsDao.insertNearestSites(list)
                            // The location is saved on success and on failure alike, so the next
                            // locationHasChanged check compares against this point either way.
                            BenefitsUtils.saveLocation(context, latLng)
                            if (context != null) {
                                WidgetProvider.sendUpdateBroadcast(context)
                            }
                            stateHolder.setApiCallSucceeded(true)
                        }

                        override fun onError(e: Throwable) {
                            // A failure empties the nearest sites and records apiCallSucceeded
                            // false, so the mappers turn their next emission into an IOException.
                            rewardsDao.clearNearestSites()
                            BenefitsUtils.saveLocation(context, latLng)
                            stateHolder.setApiCallSucceeded(false)
                        }
                    })
        }
    }

    /**
     * Also stamps every entry with currentLocation. Example: displayOrder 2 goes to the first
     * list; displayOrder 0 with a null site goes to the second; displayOrder 0 with a site goes to
     * neither and stays for sorting.
     */
    private fun partitionSites(list: List<EndpointConfig>): Pair<List<EndpointConfig>, List<EndpointConfig>> {
        val newApplyList: MutableList<EndpointConfig> = ArrayList()
        val notApplyingList: MutableList<EndpointConfig> = ArrayList()
        val currentLocation = currentLocation
        for (site: EndpointConfig in list) {
            site.location = currentLocation
            // Each site needs a non-null group. A positive displayOrder pins the site, whether
            // or not it has a site record. One with no site record and no positive displayOrder
            // goes to the second list.
            if (site.group!!.displayOrder > 0) {
                newApplyList.add(site)
            } else if (site.site == null) {
                notApplyingList.add(site)
            }
        }
        return Pair(newApplyList, notApplyingList)
    }

    /**
     * Flattens the responses into one RewardSiteCopy per site, tagged with its response's groupId.
     * Two responses with 2 and 3 sites give 5 copies.
     */
    private fun toSiteList(list: List<RewardsSitesResponse>): List<RewardSiteCopy> {
        val siteList: MutableList<RewardSiteCopy> = ArrayList()
        for (response in list) {
            for (site in response.sites) {
                siteList.add(RewardSiteCopy(site!!, response.groupId))
            }
        }
        return siteList
    }

    /**
     * zipWith pairs the nth emission of each DAO stream, so a new list appears only after both
     * have emitted again. Extra emissions from the busier stream wait in the zip buffer.
     */
    val sortedNearestSitesFlow: Flowable<MutableList<EndpointConfig>>
        get() = nearbySitesFlow
                .zipWith(groupsWithoutNearbySiteFlow, object : BiFunction<MutableList<EndpointConfig>, MutableList<EndpointConfig>, MutableList<EndpointConfig>> {
                    @Throws(IOException::class)
                    override fun apply(nearbySites: MutableList<EndpointConfig>, groupsWithoutNearbySite: MutableList<EndpointConfig>): MutableList<EndpointConfig> {
                        // A failed last API call turns this stream into an IOException error. With
                        // location on, the groups without a nearby site are appended to the nearby
                        // sites, whose list is changed in place. With location off, only the groups
                        // without a nearby site are returned, with their offer codes blanked.
                        if (!apiCallSucceeded) {
                            throw IOException("apiCallSuccessFull")
                        } else if (locationEnabled) {
                            nearbySites.addAll(groupsWithoutNearbySite)
                            return nearbySites
                        } else {
                            return clearOfferCodes(groupsWithoutNearbySite)
                        }
                    }
                }).map(object : Function<MutableList<EndpointConfig>, MutableList<EndpointConfig>> {
                    override fun apply(groupNearestSites: MutableList<EndpointConfig>): MutableList<EndpointConfig> {
                        // Worked example: A is pinned with displayOrder 1, B has a site 5 km away,
                        // C has one 1 km away, and D has no site record. After removal and sorting
                        // the list is [C, B], and appending D gives [C, B, D]. A is then inserted
                        // at index 0, giving [A, C, B, D].
                        if (groupNearestSites.isNotEmpty()) {
                            val currentLocation = currentLocation
                            val split = partitionSites(groupNearestSites)
                            val first = split.first
                            val last = split.second
                            if (first != null) {
                                // Pinned sites and sites without a site record are taken out before
                                // sorting. Only sites with a non-null site record reach the
                                // comparator, which dereferences it with !!.
                                groupNearestSites.removeAll(first)
                            }
                            if (last != null) {
                                groupNearestSites.removeAll(last)
                            }
                            if (currentLocation != null) {
                                val comparator = NearestSiteComparator(currentLocation)
                                groupNearestSites.sortWith(Comparator { groupSite: EndpointConfig, t1: EndpointConfig -> comparator.invoke(groupSite, t1) })
                            }
                            if (last != null) {
                                // Sites without a site record go after the sorted ones and before the
                                // pinned sites are inserted.
                                groupNearestSites.addAll(last)
                            }
                            if (first != null) {
                                for (newApply: EndpointConfig in first) {
                                    // A displayOrder below the current size is treated as a
                                    // 1-based position; anything equal or larger appends. With
                                    // size 3, displayOrder 3 appends at index 3. Pinned sites are
                                    // inserted in list order, so an earlier insertion shifts the
                                    // later ones.
                                    if (newApply.group!!.displayOrder < groupNearestSites.size) {
                                        groupNearestSites.add(newApply.group!!.displayOrder - 1, newApply)
                                    } else {
                                        groupNearestSites.add(newApply)
                                    }
                                }
                            }
                        }
                        return groupNearestSites
                    }
                })

    /**
     * The returned LiveData is bound to the liveSites object held at this call and does not follow
     * later reassignments. A null location sorts by distance from a default GeoPoint().
     */
    fun sortedSitesLiveData(location: GeoPoint?): LiveData<MutableList<ListEntry>> {
        return liveSites.map {
            sortSitesByDistance(location, it)
        }
    }

    /**
     * Remove any offer codes from these sites, only applicable for non-location
     */
    private fun clearOfferCodes(list: MutableList<EndpointConfig>): MutableList<EndpointConfig> {
        // Sites without an offer are left as they are. The list is changed in place and returned.
        for (sit: EndpointConfig in list) {
            sit.offer?.offerPercent = ""
        }
        return list
    }

    /**
     * Shared instance used by fetchGroupIds' doOnError. It only records the failure, and the error
     * still continues downstream.
     */
    class SitesErrorHandler private constructor() : Consumer<Throwable> {
        fun handleError(it: Throwable) {
            stateHolder.setApiCallSucceeded(false)
        }

        override fun accept(t: Throwable) = handleError(t)

        companion object {
            val instance = SitesErrorHandler()
        }
    }

    /**
     * Attached to the nearest-sites request in mergeGroupResults. The same error then reaches
     * SitesErrorHandler further down the chain, and both write false.
     */
    class NearbyErrorHandler private constructor() : Consumer<Throwable> {
        fun handleError(it: Throwable) {
            stateHolder.setApiCallSucceeded(false)
        }

        override fun accept(t: Throwable) = handleError(t)

        companion object {
            val instance = NearbyErrorHandler()
        }
    }

    /**
     * Passes the list through unchanged after asking the widget to update; mergeGroupResults uses
     * it when there is no currentLocation.
     */
    class WidgetRefreshOnEmpty(private val context: Context) : Function<List<Long>, List<Long>> {
        fun refreshWidget(list: List<Long>): List<Long> {
            WidgetProvider.sendUpdateBroadcast(context)
            return list
        }

        override fun apply(list: List<Long>): List<Long> = refreshWidget(list)
    }

    /**
     * The same pass-through with a widget update, applied after the nearest sites are stored.
     */
    class WidgetRefreshOnSites(private val context: Context) : Function<List<Long>, List<Long>> {
        fun refreshWidget(list: List<Long>): List<Long> {
            WidgetProvider.sendUpdateBroadcast(context)
            return list
        }

        override fun apply(list: List<Long>): List<Long> = refreshWidget(list)
    }

    /**
     * Receives the site request from addGroup. onSubscribe keeps no Disposable, so the request
     * cannot be cancelled from here.
     */
    class NearestSitesObserver(
            private val groupId: Int,
            private val repository: NearbyRewardsRepository,
            private val context: Context?
    ) : SingleObserver<List<RewardSite?>> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(list: List<RewardSite?>) {
            val sitesList = arrayListOf<RewardSiteInfo>()

            for (site in list) {
                sitesList.add(RewardSiteInfo(site!!, groupId))
            }

            // With an empty result liveSites is not replaced, but the group is still marked viewed
            // below.
            if (sitesList.isNotEmpty()) {
                repository.rewardsDao.insertGroupSites(sitesList)
                repository.liveSites = repository.rewardsDao.observeGroupSites(groupId)
            }

            BenefitsUtils.markGroupViewed(context, groupId)
        }

        /**
         * Errors are dropped: the group is not marked viewed, and liveSites stays as set after the
         * deletion.
         */
        override fun onError(e: Throwable) {}
    }

    /**
     * Sorts in ascending distance from the location, nearest first. Both sites need a non-null
     * site record.
     */
    class NearestSiteComparator(private val location: GeoPoint) : (EndpointConfig, EndpointConfig) -> Int {
        override operator fun invoke(groupSite: EndpointConfig, t1: EndpointConfig): Int {
            // Float.compareTo returns 0 for equal distances, and sortWith is stable, so equally
            // distant sites keep their order.
            val p1: Float = LocationHelper.distanceBetween(GeoPoint(groupSite.site!!.latitude, groupSite.site!!.longitude), location)
            val p2: Float = LocationHelper.distanceBetween(GeoPoint(t1.site!!.latitude, t1.site!!.longitude), location)
            return p1.compareTo(p2)
        }
    }

    /**
     * Stateless shared instance used by nearbySitesFlowMapped. It reads the companion
     * apiCallSucceeded and currentLocation on every call.
     */
    class GroupSitesMapper : Function<MutableList<EndpointConfig>, MutableList<EndpointConfig>> {
        @Throws(IOException::class)
        override fun apply(groupNearestSites: MutableList<EndpointConfig>): MutableList<EndpointConfig> = sortSites(groupNearestSites)

        @Throws(IOException::class)
        fun sortSites(groupNearestSites: MutableList<EndpointConfig>): MutableList<EndpointConfig> {
            // The check runs before any change, so in the failed state the list is left untouched.
            if (!apiCallSucceeded) {
                throw IOException("apiCallSuccessFull")
            }
            val nobookings: MutableList<EndpointConfig> = ArrayList()
            for (groupSite: EndpointConfig in groupNearestSites) {
                // Every entry gets currentLocation, including those removed just below.
                groupSite.location = currentLocation
                if (groupSite.site == null) {
                    nobookings.add(groupSite)
                }
            }
            val location = currentLocation
            // Unlike sortedNearestSitesFlow, sites without a site record are dropped here, not moved
            // to the end.
            groupNearestSites.removeAll(nobookings)
            if (location != null) {
                val comparator = DistanceComparator(location)
                groupNearestSites.sortWith(Comparator { groupSite: EndpointConfig, t1: EndpointConfig -> comparator.invoke(groupSite, t1) })
            }
            return groupNearestSites
        }

        class DistanceComparator(private val location: GeoPoint) : (EndpointConfig, EndpointConfig) -> Int {
            override operator fun invoke(groupSite: EndpointConfig, t1: EndpointConfig): Int {
                return LocationHelper.distanceBetween(GeoPoint(groupSite.site!!.latitude,
                        groupSite.site!!.longitude),
                        location)
                        .compareTo(LocationHelper.distanceBetween(GeoPoint(t1.site!!.latitude,
                                t1.site!!.longitude),
                                location))
            }
        }

        companion object {
            val instance = GroupSitesMapper()
        }
    }

    /**
     * Attached to the groups request in fetchGroups. It records the failure and lets the error
     * continue.
     */
    class ApiErrorHandler : Consumer<Throwable> {
        fun handleError(it: Throwable) {
            stateHolder.setApiCallSucceeded(false)
        }

        override fun accept(t: Throwable) = handleError(t)

        companion object {
            val instance = ApiErrorHandler()
        }
    }

    /**
     * Pairs the response with the ids that were sent, so mergeGroupResults can tell whether the
     * saved id list was empty.
     */
    class GroupResponseMapper(private val groupIds: List<Int>) : Function<RewardGroupResponse, Pair<List<Int>, RewardGroupResponse>> {
        override fun apply(response: RewardGroupResponse): Pair<List<Int>, RewardGroupResponse> = Pair(groupIds, response)
    }

    companion object {
        /**
         * One StateHolder for the whole process; its synchronized setters lock this single object
         * while writing the fields below.
         */
        @JvmField
        val stateHolder = StateHolder()

        // The current location.
        @JvmField
        var currentLocation: GeoPoint? = null

        // Whether the last rewards API call succeeded.
        @JvmField
        var apiCallSucceeded = true

        /**
         * Copies the ids into an IntArray for the request, so [4, 9] becomes [4, 9] as ints. It
         * also sends the group time stored in AADefaultPreferences, which mergeGroupResults
         * updates from each response that has groups.
         */
        private fun fetchGroups(context: Context, groupIds: List<Int>): SingleSource<Pair<List<Int>, RewardGroupResponse>> {
            val groupArray = IntArray(groupIds.size)
            for (g in groupArray.indices) {
                groupArray[g] = groupIds[g]
            }
            val details = MembershipHelper.getMembershipDetails()
            return APIManager.getInstance()!!.aaMobileApi.getGroups(
                    RewardsGroupsRequest(
                            groupArray, AADefaultPreferences.getBenefitsGroupTime(context), details.membershipNo ?: "", details.customerGroup ?: ""))
                    .doOnError(ApiErrorHandler.instance)
                    .map(GroupResponseMapper(groupIds))
        }

        private fun deleteGroupSites(repository: NearbyRewardsRepository, groupId: Int) {
            repository.rewardsDao.deleteGroupSites(groupId)
        }

        private fun mergeGroupResults(repository: NearbyRewardsRepository, context: Context, pair: Pair<List<Int>, RewardGroupResponse>): Single<List<Long>> {
            val response = pair.second
            if (response != null) {
                val groups = response.groups
                if (groups != null && groups.isNotEmpty()) {
                    // An empty saved id list sends updateGroups down the favourites path;
                    // otherwise it uses the ids already saved.
                    repository.updateGroups(listOf(*response.groups!!), response.groupIDs, pair.first?.isEmpty()!!)
                    // The stored time advances only when the response carried at least one group.
                    if (response.time != null) {
                        AADefaultPreferences.setBenefitsGroupTime(context, response.time)
                    }
                }
            }
            // Uses whatever currentLocation holds at this moment. Without one, the chain ends with
            // an empty list and a widget update.
            return if (currentLocation != null) {
                val details = MembershipHelper.getMembershipDetails()
                val api: AAMobileApi = APIManager.getInstance()!!.aaMobileApi
                api.getNearestSites(
                        RewardsNearestSitesRequest(
                                currentLocation!!.latitude, currentLocation!!.longitude, details.membershipNo ?: "", details.customerGroup ?: ""
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnError(NearbyErrorHandler.instance)
                        .flatMap { list: List<RewardsSitesResponse> ->
                            stateHolder.setApiCallSucceeded(true)
                            // Success is recorded before the sites are stored. An empty result
                            // inserts nothing, and the earlier nearest sites stay, because nothing
                            // is cleared on this path.
                            val rewardSiteCopyList = repository.toSiteList(list)
                            if (!rewardSiteCopyList.isEmpty()) {
                                Single.just<List<Long>>(repository.rewardsDao.insertNearestSites(rewardSiteCopyList))
                            } else {
                                Single.just<List<Long>>(ArrayList())
                            }
                        }
                        .map(WidgetRefreshOnSites(context))
            } else {
                Single.just<List<Long>>(ArrayList()).map(WidgetRefreshOnEmpty(context))
            }
        }

        private fun applyGroupFlag(repository: NearbyRewardsRepository, groupId: Int, flag: Boolean) {
            repository.rewardsDao.setGroupFlag(groupId, flag)
        }

        private fun resetLocationCaches(repository: NearbyRewardsRepository, context: Context?) {
            repository.rewardsDao.clearNearestSites()
            BenefitsUtils.clearSavedLocation(context)
        }

        /**
         * Runs inside Single.defer, so the DAO calls happen on io at subscribe time.
         */
        private fun resetCaches(repository: NearbyRewardsRepository): Single<Boolean> {
            repository.rewardsDao.clearGroups()
            repository.rewardsDao.clearNearestSites()
            repository.rewardsDao.clearOffers()
            repository.rewardsDao.clearGroupSites()
            return Single.just(true)
        }

        private fun sortSitesByDistance(location: GeoPoint?, sites: MutableList<ListEntry>): MutableList<ListEntry> {
            // Sorts the list in place by distance from the location
            val comparator = SiteDistanceComparator(location)
            sites.sortWith(Comparator { listEntry: ListEntry?, t1: ListEntry? -> comparator.invoke(listEntry, t1) })
            return sites
        }

        /**
         * The DAO is read only when the deferred Single is subscribed, so each subscription runs
         * the query again.
         */
        private fun getSavedGroupIdsFlow(repository: NearbyRewardsRepository): SingleSource<List<Int>> {
            return Single.just(repository.rewardsDao.getSavedGroupIds())
        }
    }

    /**
     * Both setters synchronize on this instance. Code that reads currentLocation or
     * apiCallSucceeded reads the fields directly, without locking.
     */
    class StateHolder {
        @Synchronized
        fun setApiCallSucceeded(value: Boolean) {
            apiCallSucceeded = value
        }

        @Synchronized
        fun setCurrentLocationIfEmpty(location: GeoPoint?) {
            // The current location is set from each non-null, non-zero value, so sorting and
            // fetches use the latest one.
            if (location != null && !location.isZero) {
                currentLocation = location
            }
        }
    }

    /**
     * Each entry and its item must be non-null. A null location measures from a default
     * GeoPoint().
     */
    class SiteDistanceComparator(private val location: GeoPoint?) : (ListEntry?, ListEntry?) -> Int {
        override operator fun invoke(listEntry1: ListEntry?, listEntry2: ListEntry?): Int {
            val distance1: Float = LocationHelper.distanceBetween(GeoPoint(listEntry1?.item!!.latitude, listEntry1!!.item!!.longitude), location ?: GeoPoint())
            val distance2: Float = LocationHelper.distanceBetween(GeoPoint(listEntry2?.item!!.latitude, listEntry2!!.item!!.longitude), location ?: GeoPoint())
            return distance1.compareTo(distance2)
        }
    }

    /**
     * Runs after the property declarations above. The Flowable and LiveData fields come straight
     * from the DAO, and liveSites starts on group id -1 until addGroup picks a group.
     */
    init {
        rewardsDao = aaDatabase.getRewardsDao()
        accountDao = aaDatabase.getAccountDao()
        nearbySitesFlow = rewardsDao.observeNearbySites()
        groupsWithoutNearbySiteFlow = rewardsDao.observeGroupsWithoutNearbySite()
        groupIdsSingle = rewardsDao.observeIds()
        liveSites = rewardsDao.observeGroupSites(-1)
    }
}
