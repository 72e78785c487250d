/*
 * Sends an activation code, together with the member's number and first active vehicle
 * registration, to the API gateway and publishes the outcome through result as a CodeResult. A
 * reply with neither a message nor a registration counts as success and also registers the
 * device's push token when one exists. A token error on either request calls restartAfterUaSetup.
 * The observer turns the reply into "success", "locked" with a block time, "error", or the
 * server's own message, and clears loading on every path it handles.
 */
package app.activation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ActivateResponse
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.push.PushNotifier
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.core.SingleObserver
import schedulers.SchedulerProvider
import app.membership.MembershipHelper
import org.json.JSONObject
import retrofit2.HttpException
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class ActivationViewModel(application: Application) : AndroidViewModel(application) {

    val hostApplication: Application = application
    val result = MutableLiveData<CodeResult>()
    /**
     * activate returns at once while this is true. onSubscribe sets it, and onSuccess and
     * onError clear it.
     */
    var loading : Boolean = true


    fun activate(code : String){
        if(loading)
            return
        val details = MembershipHelper.getMembershipDetails()
        // A missing registration or membership number is sent as an empty string; the call is
        // still made.
        val vrn = details.firstActiveVrn ?: ""
        val membershipNo = details.membershipNo ?: ""
        APIManager.getInstance()!!.apiGateway.activateVehicle2(getApplication<Application>(), membershipNo, code, vrn)
                .doOnError(Consumer<Throwable> {
                    if (SignOut.isTokenException(it, hostApplication)) {
                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    }
                })
                .doOnSuccess(Consumer<ActivateResponse> {
                    // This runs before the observer's onSuccess and uses the same test as its
                    // success branch, so push registration happens only on a plain success. Its
                    // errors are dropped by onErrorComplete and never reach the observer below.
                    if (it.message == null && it.registration == null) {
                        val pushToken = PushNotifier.getPushToken(getApplication<Application>())
                        if (pushToken != null) APIManager.getInstance()!!.apiGateway.registerPushNotifications(getApplication<Application>(), membershipNo, pushToken, PlayServicesChecker.isGmsAvailable(getApplication<Application>()))
                                .doOnError(Consumer<Throwable> { throwable: Throwable ->
                                    if (SignOut.isTokenException(throwable, hostApplication)) {
                                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                                    }
                                }).onErrorComplete().subscribe()
                    }
                })
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(object: SingleObserver<ActivateResponse>{

                    override fun onSubscribe(d: Disposable) {
                        loading = true
                    }

                    override fun onSuccess(t: ActivateResponse) {
                        loading = false
                        // A message takes priority over a registration, so a reply that carries
                        // both posts the message.
                        if (t.message == null) {
                            var resultCode : String
                            if (t.registration == null) {
                                resultCode = "success"
                                FaultDisplayHelper.activateDevice(details, vrn, code)
                                result.postValue(CodeResult(resultCode, false))
                            } else {
                                val waitTime = t.registration!!.blockUntil
                                // A null or blank blockUntil gives "error". Any other value is
                                // saved to preferences, so it outlasts this view model, and
                                // "locked" is posted with that time. For example, blockUntil ""
                                // posts CodeResult("error", "", false).
                                resultCode = if (waitTime.isNullOrBlank()) "error" else {
                                    val context = getApplication<Application>()
                                    AADefaultPreferences.setSmartActivationBlock(context, waitTime)
                                    "locked"
                                }
                                result.postValue(CodeResult(resultCode, waitTime, false))
                            }
                        } else {
                            val resultCode = t.message
                            result.postValue(CodeResult(resultCode, false))
                        }

                    }

                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val errorBody = e.response()?.errorBody()
                            if (errorBody != null) {
                                // If the body cannot be read or parsed, or has no string "message"
                                // field, the result is null and the code falls through to the
                                // generic "error" result.
                                val errMess = try { JSONObject(errorBody.string()).getString("message") } catch (ex: Exception) { null }
                                if (errMess != null) {
                                    loading = false
                                    result.postValue(CodeResult(errMess, false))
                                    return
                                }
                            }
                        }
                        // Non-HTTP failures, such as network errors, also end here with "error".
                        result.postValue(CodeResult("error", false))
                        loading = false
                    }
                })



    }
    /**
     * result holds a status key or a server message, and waitTime is set only for the locked case.
     * This class always passes false for progress. The two-argument constructor leaves waitTime
     * null.
     */
    data class CodeResult(
            val result: String?,
            val waitTime : String?,
            val progress: Boolean?
    ){
        constructor(result : String?, progress : Boolean? ) : this(result, null, progress)
    }


}
