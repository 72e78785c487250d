/*
 * Tracks a reported breakdown for the screen. It polls the breakdown-status API every five minutes
 * and publishes each result through statusResponse, and it offers location updates and
 * cancellation as Singles. Every request is built from the task persisted in BreakdownTaskStore,
 * which is reloaded at each step, so the store is the state that polling, updates and cancellation
 * share. Polling hooks into a breakdown while the stored task has no id, then saves the id the
 * server returns so later ticks ask for status instead. A successful location update restarts
 * polling, while a confirmed cancellation or onCleared stops it and swaps in a fresh
 * statusResponse.
 */
package breakdown.arch

import android.app.Application
import android.location.Location
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.geocode.KeyHasher
import breakdown.BreakdownTaskStore
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AABreakdownStatusRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AAHookIntoBreakdownRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationResponse
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.membership.MembershipHelper
import retrofit2.Response
import storage.DeviceIdStore
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody.Companion.toResponseBody

class BreakdownViewModel(application: Application) : AndroidViewModel(application) {

    // latest status response received from the APIs
    var statusResponse = MutableLiveData<Response<BreakdownStatusResponse>>()
        /**
         * Only clearSubscription reassigns this, to a new empty instance, and anyone holding the
         * old instance stops receiving values; observeStatusResponse hands out the current one.
         */
        private set
    // subscription to the polling server request
    private var subscription: DisposableObserver<BreakdownStatusResponse>? = null

    // optional scheduler for the polling interval; when null the default interval scheduler is used
    private var scheduler: Scheduler? = null

    // sends the new breakdown location and restarts status polling when the server accepted it
    fun updateLocation(location: Location): Single<UpdateBreakdownLocationResponse> {

        // Created outside defer so the same GPS object, filled at subscription time, can be
        // written into the stored task once the server accepts the update.
        val mGps = LocationInfo.GPS()
        return Single
            .defer {

                // Inside defer the task is read when the Single is subscribed, on an io thread,
                // not when updateLocation is called.
                val task = BreakdownTaskStore.loadTask(getApplication())
                val membershipDetails = MembershipHelper.getMembershipDetails()
                mGps.latitude = location.latitude
                mGps.longitude = location.longitude
                mGps.altitude = location.altitude
                // Horizontal accuracy in metres is sent as hDoP, widened from Float to Double.
                mGps.hDoP = location.accuracy.toDouble()

                val mobileNumber = BreakdownTaskStore.resolvePhoneNumber(getApplication(), task, membershipDetails)
                // The hash is the MD5 hex of task id, mobile number and key concatenated in that
                // order; changing the order or the inputs changes the value sent.
                var hashKey = task.breakdownTaskId + mobileNumber + KeyManagerUtils.getInstance()?.dormeVioKey
                hashKey = KeyHasher.md5Hex(hashKey)
                val breakdownTaskId = task.breakdownTaskId
                val mAddress: LocationInfo.Address = LocationInfo.Address()
                val requestObject = UpdateBreakdownLocationRequest(hashKey, breakdownTaskId, mobileNumber, mGps, mAddress)
                Single.just(requestObject)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { LocationUpdateSender.sendLocationUpdate(it) }
            .flatMap {
                // A reply without successStatus becomes an error for the subscriber, and the
                // stored task keeps its previous GPS.
                if (it.successStatus) {
                    val task = BreakdownTaskStore.loadTask(getApplication())
                    task.locationInfo.gps = mGps
                    // Saving before restarting matters: the restarted interval fires at once, and
                    // requestBreakdownStatus reads this saved GPS for its phone location.
                    BreakdownTaskStore.saveTask(getApplication(), task)

                    /**
                     * simply call this method to clear current and start a new one, had it not been checked for disposed
                     * start would not be called
                     */
                    restartStatusPolling()

                    return@flatMap Single.just(it)
                } else return@flatMap Single.error<UpdateBreakdownLocationResponse>(Throwable("contacted server but location has not updated"))
            }
    }

    /**
     * Sends the given close code for the stored task; on a cancelStatus reply polling stops,
     * otherwise the Single fails with a message and polling carries on.
     */
    fun cancelBreakdown(closeCode: String): Single<CancelBreakdownResponse> {
        return Single
            .defer {
                val membershipDetails = MembershipHelper.getMembershipDetails()
                val task = BreakdownTaskStore.loadTask(getApplication())
                val breakdownTaskId = task.breakdownTaskId
                val mobileNumber = BreakdownTaskStore.resolvePhoneNumber(getApplication(), task, membershipDetails)
                val aaKey = KeyManagerUtils.getInstance()?.dormeVioKey
                val requestObject = CancelBreakdownRequest.newInstance(breakdownTaskId,  mobileNumber, closeCode, aaKey)
                Single.just(requestObject)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { CancelBreakdownSender.sendCancelRequest(it) }
            .flatMap {
                if (it.cancelStatus) {
                    // Nothing restarts polling after this unless startPolling or
                    // observeStatusResponse is called again.
                    clearSubscription()
                    return@flatMap Single.just(it)
                } else return@flatMap Single.error<CancelBreakdownResponse>(Throwable("contacted server but breakdown is not cancelled"))
            }
    }

    /**
     * Used while the stored task has no breakdown id, so the caller is identified by mobile
     * number, membership number, device id and customer group; the task only feeds the
     * phone-number lookup.
     */
    private fun hookIntoBreakdown(task: BreakdownTask): Single<BreakdownStatusResponse> {
        val membershipDetails = MembershipHelper.getMembershipDetails()
        val mobileNumber = BreakdownTaskStore.resolvePhoneNumber(getApplication(), task, membershipDetails)
        val membershipNoToCall = membershipDetails.applyCdlPrefix(membershipDetails.membershipNo)
        val deviceId = DeviceIdStore.getDeviceId(getApplication())
        // A missing customer group is sent as an empty string.
        val customerGroup = membershipDetails.customerGroup ?: ""
        // The !! throws when no key manager exists; inside the polling flatMap that exception
        // reaches onError and is posted as a 400 response.
        val aaKey = KeyManagerUtils.getInstance()!!.dormeVioKey
        val requestObject = AAHookIntoBreakdownRequest(mobileNumber, membershipNoToCall, deviceId, customerGroup, aaKey)
        return APIManager.getInstance()!!.aaMobileApi.AAHookIntoBreakdown(requestObject)
    }

    private fun requestBreakdownStatus(task: BreakdownTask): Single<BreakdownStatusResponse> {
        val mobileNumber = BreakdownTaskStore.resolvePhoneNumber(getApplication(), task, MembershipHelper.getMembershipDetails())
        // When the task has no GPS yet, a new LocationInfo is attached, filled from the best last
        // known location if there is one, and saved so later ticks reuse it.
        if (task.locationInfo == null || task.locationInfo.gps == null) {
            task.locationInfo = LocationInfo()
            val location = LocationHelper.getBestLastKnownLocation(getApplication())
            if (location != null) {
                task.locationInfo.gps?.longitude = location.longitude
                task.locationInfo.gps?.latitude = location.latitude
                task.locationInfo.gps?.altitude = location.altitude
                task.locationInfo.gps?.hDoP = location.accuracy.toDouble()
            }
            BreakdownTaskStore.saveTask(getApplication(), task)
        }
        // Each field is sent as text, so a null GPS value becomes the string "null" through
        // Kotlin's nullable toString. hDoP is truncated, e.g. 12.7 gives "12".
        val locationObject = AABreakdownStatusRequest.PhoneLocation(
            task.locationInfo.gps?.latitude.toString(),
            task.locationInfo.gps?.longitude.toString(),
            task.locationInfo.gps?.hDoP?.toInt().toString(),
            task.locationInfo.gps?.altitude.toString()
        )
        // lastMessageId stays "0" unless the current response has a non-empty HTTP message and a
        // body carrying lastMessageId, e.g. with no previous response "0" is sent.
        val currentStatusResponse = statusResponse.value
        var lastMessageId = "0"
        if (!currentStatusResponse?.message().isNullOrEmpty() && currentStatusResponse != null) {
            lastMessageId = if (currentStatusResponse.body()?.lastMessageId != null) {
                currentStatusResponse.body()?.lastMessageId!!
            } else {
                "0"
            }
        }
        val requestObject = AABreakdownStatusRequest(
            task.breakdownTaskId,
            mobileNumber,
            lastMessageId,
            KeyManagerUtils.getInstance()!!.dormeVioKey,
            locationObject
        )
        return APIManager.getInstance()!!.aaMobileApi.AAGetBreakdownStatus(requestObject)
    }

    /**
     * Observing starts network traffic. A second call while polling is live only returns the same
     * LiveData.
     */
    fun observeStatusResponse(): MutableLiveData<Response<BreakdownStatusResponse>> {
        startPolling()
        return statusResponse
    }

    /**
     * simply call this method to clear current and start a new one, had it not been checked for disposed
     * start would not be called
     */
    fun restartStatusPolling() {
        clearSubscription()
        startPolling()
    }

    // posts a new value of status response, adding the previous messages to the new ones
    fun postStatusResponse(value: Response<BreakdownStatusResponse>) {
        // Messages accumulate with the new ones first, e.g. previous [a, b] and new [c] give [c,
        // a, b]; a response without a body is posted unchanged and replaces the accumulated list.
        val currentBody = value.body()
        if (currentBody != null) {
            val previous = statusResponse.value
            if (previous != null) {
                val previousBody = previous.body()
                if (previousBody != null) currentBody.messages = currentBody.messages + previousBody.messages
            }
        }
        // postValue is needed because callers run on io threads; LiveData delivers the value on
        // the main thread.
        statusResponse.postValue(value)
    }

    fun clearSubscription() {
        // The reference is nulled whether or not it was already disposed, so startPolling's guard
        // lets a new subscription start.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        subscription = null
        // The fresh LiveData drops the previous status and its accumulated messages, so the next
        // poll sends lastMessageId "0".
        statusResponse = MutableLiveData()

    }

    /**
     * Stops the interval when the ViewModel is destroyed; otherwise polling would go on without an
     * owner.
     */
    public override fun onCleared() {
        clearSubscription()
        super.onCleared()
    }

    /**
     * Starts polling the breakdown status every 5 minutes.
     * Does nothing while a polling subscription is still active.
     */
    fun startPolling() {

        if (subscription != null && !subscription!!.isDisposed) return

        // With an initial delay of 0, the first request goes out immediately and then every 5
        // minutes, e.g. ticks at 0, 5 and 10 minutes.
        val intervalObservable: Observable<Long> =
            scheduler?.let { Observable.interval(0, 5, TimeUnit.MINUTES, it) } ?: Observable.interval(0, 5, TimeUnit.MINUTES)

        subscription = intervalObservable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // The task is reloaded on every tick, so an id saved by an earlier tick or by
                // updateLocation is picked up.
                val taskToSend = BreakdownTaskStore.loadTask(getApplication())
                if (TextUtils.isEmpty(taskToSend.breakdownTaskId)) hookIntoBreakdown(taskToSend).toObservable()
                else requestBreakdownStatus(taskToSend).toObservable()
            }
            .map {
                // For a closed or unknown breakdown, the stored task is removed only when its id
                // is invalid. Otherwise the server's breakdownTaskId is saved, so later ticks call
                // requestBreakdownStatus instead of hookIntoBreakdown.
                if (it.noBreakdownFound || it.isBreakdownClosed) {
                    val task = BreakdownTaskStore.loadTask(getApplication())
                    if (!task.isTaskIdValid) {
                        BreakdownTaskStore.clearStoredTask(getApplication())
                    }
                } else {
                    val freshTask = BreakdownTaskStore.loadTask(getApplication())
                    freshTask.breakdownTaskId = it.breakdownTaskId
                    BreakdownTaskStore.saveTask(getApplication(), freshTask)
                }
                it
            }
            .subscribeWith(object : DisposableObserver<BreakdownStatusResponse>() {

                override fun onNext(breakdownResponse: BreakdownStatusResponse) {
                    // Each tick's result is wrapped as a successful Retrofit response so it shares
                    // one type with the 400 error posted in onError.
                    val value = Response.success(breakdownResponse)
                    postStatusResponse(value)
                }

                // An error ends the interval stream and is surfaced as a 400 response with the
                // error message as body. Polling resumes on the next startPolling call.
                override fun onError(e: Throwable) {
                    dispose()
                    statusResponse.postValue(Response.error(
                        400,
                        (e.message ?: "").toResponseBody(null)
                    ))
                }

                override fun onComplete() = Unit
            })
    }
}
