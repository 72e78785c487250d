/*
 * Keeps a member's vehicles in the local database in step with the remote mobile API: it looks
 * registrations up remotely, turns the results into VehicleRecord rows, and sends modified rows
 * back through a sync request. Reads and writes are scoped by the current UserSession memberId,
 * which is read again on each call. The main paths go from loadVehicles, through either a sync of
 * all stored vehicles or a lookup of registrations not yet stored, to a fresh read from the
 * database and then vehiclesSyncedCallback. That callback refreshes the membership vehicle summary
 * and schedules renewal alarms for each vehicle.
 */
package app.rewards

import android.content.Context
import androidx.core.util.Pair
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import schedulers.SchedulerProvider
import app.validation.CardNumberValidator
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleGetDetailsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.device.VehicleAlarmScheduler
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.TextHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class VehicleRepository(aaDatabase: AADatabase) {

    /**
     * Fetched once when the repository is built; every query and write below goes through this
     * DAO.
     */
    val vehicleDao: VehicleDao = aaDatabase.getVehicleDao()

    val storedVehicles: Single<List<VehicleRecord>>
        get() = vehicleDao.findAll(UserSession.getInstance().memberId)

    val localVehicleIds2: Single<List<Int>>
        get() = vehicleDao.findIds(UserSession.getInstance().memberId)

    /**
     * Errors from the delete are swallowed, so callers see completion even when nothing was
     * removed.
     */
    fun removeVehicle(vehicle: VehicleRecord): Completable =
        Completable.fromAction { vehicleDao.deleteByReg(vehicle.registration) }.onErrorComplete()

    fun deleteVehicleByReg(reg: String?): Completable =
        Completable.fromAction { vehicleDao.deleteById(reg) }.onErrorComplete()

    /**
     * Runs after a sync or merge succeeds: the summary is updated first, then renewal alarms are
     * scheduled for each returned vehicle.
     */
    private fun vehiclesSyncedCallback(context: Context?): (List<VehicleRecord>) -> Unit = {
        MembershipHelper.updateVehicleSummary(it)
        it.forEach { vehicle -> VehicleAlarmScheduler.scheduleAllRenewalAlarms(context, vehicle) }
    }

    /**
     * Used when the user may not use the member lookup: the details response is wrapped in a
     * VehicleFindResult marked SIGNEDOUT, with vehicleInfo left unset.
     */
    private fun requestVehicleDetails(reg: String): Observable<VehicleFindResult> {
        return APIManager.getInstance()!!.aaMobileApi
            .getVehicleDetails(VehicleGetDetailsRequest(reg, KeyManagerUtils.getInstance()!!.dormeVioKey))
            .map { experianInfo ->
                VehicleFindResult().apply {
                    type = "SIGNEDOUT"
                    this.experianInfo = experianInfo
                }
            }.toObservable()
    }

    private fun findVehicleRemote(reg: String, membershipDetails: SignInDetails): Observable<VehicleFindResult> {
        val request = VehicleFindRequest(reg, membershipDetails.membershipNo, "The AA", KeyManagerUtils.getInstance()?.dormeVioKey)
        return APIManager.getInstance()!!.aaMobileApi
            .findVehicle(request).toObservable()
    }

    /**
     * An empty lookup list returns an empty list right away, with no sync and no database read.
     */
    fun mergeFindResults(vehicleFindResultList: List<VehicleFindResult>, roomVehicles: List<VehicleRecord>): Single<List<VehicleRecord>> {
        val vehicleRecordList = mutableListOf<VehicleRecord>()
        if (vehicleFindResultList.isEmpty()) return Single.just(vehicleRecordList)

        val memberId = UserSession.getInstance().memberId
        // Starts with the ids already stored, and each new record's id is added after assignment,
        // so later records in the same batch see the ids given to earlier ones.
        val localVehicleIdList = roomVehicles.map { it.localVehicleId }.toMutableList()

        vehicleFindResultList.forEach { findResult ->
            val vehicleRecord = VehicleRecord(findResult, memberId)
            VehicleAlarmScheduler.assignNotificationIdIfNeeded(localVehicleIdList, vehicleRecord)
            vehicleRecordList.add(vehicleRecord)
            localVehicleIdList.add(vehicleRecord.localVehicleId)
        }

        // The result is the member's full stored list read again after the insert, not just the
        // records built here.
        return syncVehiclesWithServer(vehicleRecordList)
            .flatMap { vehicleDao.findAll(UserSession.getInstance().memberId) }
    }

    // Results are discarded altogether if any lookup returned neither vehicle nor Experian info
    fun findVehicleResults(regList: List<String>, membershipDetails: SignInDetails): Single<List<VehicleFindResult>> =
        Single.just(regList)
            .flattenAsObservable { it }
            .flatMap { reg ->
                if (ActionAvailability().isActionAllowed(UserSession.getInstance(), 6)) {
                    // flatMap merges the lookups as they finish, so the order of the collected
                    // results may differ from regList, and one failed lookup fails the whole
                    // Single.
                    findVehicleRemote(reg, membershipDetails)
                } else {
                    requestVehicleDetails(reg)
                }
            }.toList()
            .map { if (it.any { it.vehicleInfo == null && it.experianInfo == null }) emptyList() else it }

    /**
     * Same pipeline as findVehicleResults, but the member lookup is chosen when the session is
     * signed in and the membership number passes CardNumberValidator.
     */
    fun findVehicleResultsForMember(regList: List<String>, membershipDetails: SignInDetails): Single<List<VehicleFindResult>> =
        Single.just(regList)
            .flattenAsObservable { it }
            .flatMap { reg ->
                if (UserSession.getInstance().isSignedInLevel && CardNumberValidator.INSTANCE.isValid(membershipDetails.membershipNo)) {
                    findVehicleRemote(reg, membershipDetails)
                } else {
                    requestVehicleDetails(reg)
                }
            }.toList()
            .map { if (it.any { it.vehicleInfo == null && it.experianInfo == null }) emptyList() else it }

    /**
     * Always uses the details lookup; as above, one empty result (for example B in [A, B]) makes
     * the whole result empty.
     */
    fun findVehicleResultsByReg(regList: List<String>): Single<List<VehicleFindResult>> =
        Single.just(regList)
            .flattenAsObservable { it }
            .flatMap { reg ->
                requestVehicleDetails(reg)
            }.toList()
            .map { if (it.any { it.vehicleInfo == null && it.experianInfo == null }) emptyList() else it }

    /**
     * With no vehicle holding and no active owned device, the stored list is either returned as is
     * or fully synced; otherwise missing registrations are looked up first.
     */
    fun loadVehicles(context: Context?, membershipDetails: SignInDetails, fromServer: Boolean): Single<List<VehicleRecord>> =
        if (membershipDetails.vehicleHolding == null && !membershipDetails.hasActiveOwnedDevice()) {
            if (fromServer) loadAllVehicles(context) else vehicleDao.findAll(UserSession.getInstance().memberId)
        } else {
            loadRoomVehicles(context, membershipDetails, fromServer)
        }

    /**
     * An empty stored list is returned without a network call; if no request can be built, the
     * Single fails with "Unable to create request".
     */
    fun loadAllVehicles(context: Context?): Single<List<VehicleRecord>> =
        vehicleDao.findAll(UserSession.getInstance().memberId)
            .subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.background())
            .flatMap { vehicles ->
                if (vehicles.isEmpty()) Single.just(vehicles)
                else buildSyncRequest(vehicles)?.let { request ->
                    syncVehiclesRemote(context, request, vehicles)
                } ?: Single.error(Throwable("Unable to create request"))
            }

    // Registrations already stored locally are removed from the list; the rest are looked up remotely
    private fun loadRoomVehicles(context: Context?, membershipDetails: SignInDetails, fromServer: Boolean): Single<List<VehicleRecord>> {
        // A mutable copy, because stored registrations are removed from it below.
        val deviceRegs = membershipDetails.allVrns.toMutableList()
        return vehicleDao.findByRegs(deviceRegs.toTypedArray(), UserSession.getInstance().memberId)
            .subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.background())
            .flatMap {
                // Example: allVrns [A, B, C] with A and C stored leaves [B] to be looked up
                // remotely.
                it.forEach { vehicle -> deviceRegs.remove(vehicle.registration) }
                if (deviceRegs.isEmpty()) {
                    // Nothing is left to look up, so the stored rows are returned, or a full sync
                    // runs when fromServer is set.
                    return@flatMap if (fromServer) loadAllVehicles(context) else Single.just(it)
                }
                fetchAndMergeVehicles(context, membershipDetails, deviceRegs, it)
            }
    }

    fun syncVehiclesWithServer(vehicleList: List<VehicleRecord>): Single<List<VehicleRecord>> {
        // buildSyncRequest returns null for an empty list, so this needs a non-empty list;
        // mergeFindResults only calls it with one.
        val syncVehicles = APIManager.getInstance()?.aaMobileApi?.syncVehicles(buildSyncRequest(vehicleList)!!)
        // Each record takes the server info whose plate equals its registration; records with no
        // match keep their values.
        return Single.zip(Single.just(vehicleList), syncVehicles!!) { vehicles, vehicleInfo ->
            vehicles.forEach { vehicle ->
                vehicleInfo.find { vi -> vehicle.registration == vi.plate }?.let {
                    vehicle.applyVehicleInfo(it)
                }
            }
            // The records are changed in place. If the sync fails, the unsynced list is stored
            // instead, and the Pair only forces the insert to run before the list is passed on.
            vehicles
        }.onErrorReturn { vehicleList }
            .flatMap { vehicles -> Single.just(Pair(vehicles, vehicleDao.insertVehicles(vehicles))) }
            .map { listListPair -> listListPair.first!! }
    }

    /**
     * If the sync call fails, the request's own infos are used, which cover only modified
     * vehicles, so only those are matched and updated. The member's stored list is then read
     * again.
     */
    fun syncVehiclesRemote(context: Context?, syncVehiclesRequest: SyncVehiclesRequest, deviceVehicles: List<VehicleRecord>): Single<List<VehicleRecord>> =
        APIManager.getInstance()!!.aaMobileApi
            .syncVehicles(syncVehiclesRequest)
            .subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.background())
            .onErrorReturn { syncVehiclesRequest.vehicleInfos ?: emptyList() }
            .flatMap { vehicleInfos -> Single.just(matchVehicleInfos(deviceVehicles, vehicleInfos)) }
            .map { vehicleDao.updateVehicles(it) }
            .flatMap { storedVehicles }
            .doOnSuccess(vehiclesSyncedCallback(context))

    // Pairs each device vehicle with the server infos sharing its local vehicle id
    fun matchVehicleInfos(deviceVehicles: List<VehicleRecord>, vehicleInfos: List<VehicleInfo?>): List<VehicleRecord> {
        val matchingVehicles = mutableListOf<VehicleRecord>()
        deviceVehicles.forEach { vehicle ->
            val currentLocalVehicleId = vehicle.toVehicleInfo()?.localVehicleId ?: -1L
            vehicleInfos.forEach { vehicleInfo ->
                vehicleInfo?.let {
                    // A vehicle is added once for each info with its id, so two infos with the
                    // same id add the same record twice.
                    if (it.localVehicleId == currentLocalVehicleId) {
                        vehicle.applyVehicleInfo(vehicleInfo)
                        // The flag is cleared so the next buildSyncRequest does not send this
                        // vehicle's info again.
                        vehicle.modified = false
                        matchingVehicles.add(vehicle)
                    }
                }
            }
        }
        return matchingVehicles
    }

    /**
     * Fire-and-forget: returns before the write finishes, and write errors are dropped.
     */
    fun saveVehicles(list: List<VehicleRecord>?) {
        Completable.fromAction {
            vehicleDao.updateVehicles(list)
        }.subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.background())
            .onErrorComplete().subscribe()
    }

    fun checkVehicleExists(reg: String?): Single<Boolean> =
        vehicleDao.existsRecord(reg, UserSession.getInstance().memberId)

    fun countVehicles(): Single<Int> =
        vehicleDao.countByReg(UserSession.getInstance().memberId)

    fun buildSyncRequest(list: List<VehicleRecord>?): SyncVehiclesRequest? {
        // Null or empty input gives null, which callers treat as "no request".
        if (list.isNullOrEmpty()) {
            return null
        }
        val membershipDetails = MembershipHelper.getMembershipDetails()
        // Ids are sent for every vehicle, but full infos only for modified ones that can produce
        // an info; an empty info list is sent as null.
        val idList = list.map { it.toVehicleIdInfo() }
        val vehicleInfos = mutableListOf<VehicleInfo>()
        list.filter { it.toVehicleInfo() != null }
            .forEach {
                if (it.modified) {
                    vehicleInfos.add(it.toVehicleInfo()!!)
                }
            }
        // An IllegalArgumentException from the request constructor is turned into a null result
        // rather than thrown.
        return try {
            SyncVehiclesRequest(
                membershipDetails.membershipNo,
                "The AA",
                KeyManagerUtils.getInstance()?.dormeVioKey,
                if (vehicleInfos.isEmpty()) null else vehicleInfos, if (idList.isEmpty()) null else idList
            )
        } catch (ignored: IllegalArgumentException) {
            null
        }
    }

    /**
     * Looks up the registrations not stored yet, merges them with the stored rows, then runs the
     * post-sync callback.
     */
    fun fetchAndMergeVehicles(context: Context?, membershipDetails: SignInDetails, regList: List<String>, roomVehicles: List<VehicleRecord>): SingleSource<List<VehicleRecord>> =
        findVehicleResults(regList, membershipDetails)
            .flatMap { mergeFindResults(it, roomVehicles) }
            .doOnSuccess(vehiclesSyncedCallback(context))

    fun createVehicle(reg: String?, membershipNo: String?): Single<VehicleRecord> {
        val id = UserSession.getInstance().memberId
        return vehicleDao.findByReg(reg, id)
            .onErrorReturn { VehicleRecord(id) }
            .flatMap { vehicle ->
                if (!TextHelper.isNullOrEmpty(vehicle.registration)) {
                    // A stored record with a registration is returned without any network call.
                    return@flatMap Single.just(vehicle)
                }

                // Not stored yet: look the vehicle up remotely, then store it with a notification id
                APIManager.getInstance()!!.aaMobileApi.findVehicle(
                    VehicleFindRequest(reg, membershipNo, "The AA", KeyManagerUtils.getInstance()?.dormeVioKey)
                ).flatMap { vehicleFindResult ->
                    vehicleDao.findIds(id).map { longs -> Pair(vehicleFindResult, longs) }
                }
                    .flatMap { result ->
                        val vehicleRecord = VehicleRecord(result.first!!, id)
                        // The member's stored ids are passed in so the new record is given a
                        // notification id that does not clash with them.
                        VehicleAlarmScheduler.assignNotificationIdIfNeeded(result.second, vehicleRecord)
                        val insertedIds = vehicleDao.insertVehicles(listOf(vehicleRecord))
                        // The inserted ids are not used; the Pair only keeps the insert in the
                        // chain before the record is returned.
                        Single.just(Pair(insertedIds, vehicleRecord))
                    }
                    .map { listVehiclePair -> listVehiclePair.second }
            }
    }

    /**
     * Like createVehicle's first step: a failed lookup gives a blank record for the member instead
     * of an error.
     */
    fun getVehicleByReg(reg: String): Single<VehicleRecord> {
        val memberId = UserSession.getInstance().memberId
        return vehicleDao.findByReg(reg, memberId)
                .onErrorReturn { VehicleRecord(memberId) }
                .flatMap { Single.just(it) }
    }
}
