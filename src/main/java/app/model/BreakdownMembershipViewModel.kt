/*
 * Loads the breakdown task from BreakdownTaskStore on creation, checks a typed membership number
 * with a Luhn test, and on success sends a lookup built from the task's title, name and postcode
 * plus the number without spaces. Lookup progress and outcome go into membershipResult as loading,
 * success or error, and loadingFlag is derived from it. Both outcomes write a membership number
 * onto the task and save it: success uses the server's number and customer group, failure uses the
 * typed number. Validation failures and tracking strings go out as SingleUseValue so each is
 * consumed once.
 */
package app.model

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import breakdown.BreakdownTaskStore
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.breakdown.IDAndVMembershipDetails
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupBody
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupDetails
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.utils.Resource
import com.dormevio.android.dormevio.utils.ResultState
import com.dormevio.android.dormevio.utils.SingleUseValue
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.membership.MembershipHelper

internal class BreakdownMembershipViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts true, so no number error shows before any submit; only a failed validation in
     * submitMembership sets it false here. The button follows loadingFlag.
     */
    private val loading = MutableLiveData<Boolean>(true)
    val loadingState: LiveData<Boolean> = loading

    private val trackEvents = MutableLiveData<SingleUseValue<String>>()
    val trackEventsLive: LiveData<SingleUseValue<String>> = trackEvents

    private val task = MutableLiveData<BreakdownTask>()
    val taskLive: LiveData<BreakdownTask> = task

    private val validationErrors = MutableLiveData<SingleUseValue<String>>()
    val validationErrorsLive: LiveData<SingleUseValue<String>> = validationErrors

    val membershipNumber = MutableLiveData<String>("")

    /**
     * The mapped argument is ignored and taskLive.value is read instead; a missing field prints as
     * "null", so a task with first name "Ann" and no surname gives "Ann null" on the first line.
     */
    val taskSummary: LiveData<String> = taskLive.map {
        "${taskLive.value?.firstName} ${taskLive.value?.surname}\n${taskLive.value?.postCode}\n${taskLive.value?.phoneNumber}"
    }

    private val membershipResult = MutableLiveData<Resource<IDAndVMembershipDetails>>()
    val membershipResultLive: LiveData<Resource<IDAndVMembershipDetails>> = membershipResult
    /**
     * Stays unset until the first lookup starts, then is true only while the result status is
     * LOADING.
     */
    val loadingFlag: LiveData<Boolean> = membershipResultLive.map {
        it.status === ResultState.LOADING
    }

    val trackCallback: (String) -> Unit = {
        trackEvents.value = SingleUseValue(it)
    }

    /**
     * Runs before any lookup, so the request fields can come from the stored task; if the store
     * yields null, those fields are sent as null.
     */
    init {
        loadTask()
    }

    fun lookupMembership() {
        // Through the safe-call chain, a missing APIManager instance or gateway means no request
        // is sent and membershipResult does not change.
        APIManager.getInstance()?.apiGateway?.lookupMembership(
            request = MembershipLookupBody(
                membershipLookup = MembershipLookupDetails(
                    title = task.value?.title,
                    firstName = task.value?.firstName,
                    surName = task.value?.surname,
                    postCode = task.value?.postCode,
                    membershipNo = membershipNumber.value?.replace(" ", "")
                )
            )
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : SingleObserver<IDAndVMembershipDetails> {
                override fun onSuccess(membershipDetailsResponse: IDAndVMembershipDetails) {
                    // The task object is changed in place without setting task.value again, so
                    // taskLive and taskSummary observers are not notified; only the save persists
                    // the change.
                    task.value?.membershipNo = membershipDetailsResponse.membershipNo
                    task.value?.customerGroup = membershipDetailsResponse.customerGroupCode
                    BreakdownTaskStore.saveTask(getApplication(), task.value)

                    membershipResult.value = Resource.success(membershipDetailsResponse)
                }

                override fun onError(throwable: Throwable) {
                    // The typed number is saved with spaces removed, so "1234 5678" is stored as
                    // "12345678"; the customer group is left as it was.
                    task.value?.membershipNo = membershipNumber.value?.replace(" ", "")
                    BreakdownTaskStore.saveTask(getApplication(), task.value)

                    membershipResult.value = Resource.error(null, Exception(throwable))
                }

                override fun onSubscribe(d: Disposable) {
                    // Called on subscribe, so LOADING is published before either success or error.
                    membershipResult.value = Resource.loading()
                }
            })
    }

    fun submitMembership() {
        loading.value = true

        // Spaces are stripped before the Luhn check, so a grouped number passes if its digits do.
        if (!MembershipHelper.isValidLuhnCardNumber(membershipNumber.value?.replace(" ", ""))) {
            loading.value = false

            // The empty test uses the raw value, so an input of only spaces is not empty and is
            // reported as an invalid number.
            if (membershipNumber.value?.isEmpty() == true) {
                validationErrors.value = SingleUseValue("empty membership field")
            } else {
                validationErrors.value = SingleUseValue("invalid membership number")
            }

            return
        }

        lookupMembership()
    }

    fun showLoading() {
        loading.value = true
    }

    /**
     * Replacing task.value also recomputes taskSummary.
     */
    fun loadTask() {
        task.value = BreakdownTaskStore.loadTask(getApplication())
    }
}
