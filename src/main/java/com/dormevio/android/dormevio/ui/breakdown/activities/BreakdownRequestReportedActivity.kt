/*
 * Submits the stored breakdown task through ReportBreakdownViewModel while a progress dialog is
 * shown, then shows one of four view states and logs an analytics event for the result. onResume
 * starts the submission unless it has already been submitted or a progress dialog is already
 * present, and breakdownSubmitted survives recreation through the saved instance state. The
 * observer sorts each result by error code, and HTTP errors whose body holds a parseable response
 * get the same treatment. Each result handler shows its views through updateViewState and
 * dismisses the dialog after a short delay. Call, retry, cancel and navigation handlers are called
 * from the layout, and each one logs its own event.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.app.TaskStackBuilder
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import breakdown2.ReportBreakdownViewModel
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.BreakdownRequestReportedBinding
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import network2.ErrorMessages
import network2.NetworkChecker
import app.base.ProgressDialog
import retrofit2.HttpException
import java.util.HashMap
import java.util.Locale

class BreakdownRequestReportedActivity : BaseActivity() {

    companion object {
        private val TAG = BreakdownRequestReportedActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "breakdown reported"
    }

    /**
     * Dismisses the progress dialog after a short delay.
     */
    private fun scheduleProgressDialogDismiss() {
        // Nothing is posted once the activity is finishing; the check is repeated inside the
        // runnable because finishing can begin during the 100 ms delay.
        if (isFinishing) return
        val dismissProgressDialogTimeout: Long = 100
        val activity = this
        val decorView = activity.window.decorView
        val runnable = Runnable {
            // The dialog is looked up by tag when the runnable runs, not when it is posted. If no
            // dialog has that tag, nothing happens.
            val progressDialog: Fragment? =
                activity.supportFragmentManager.findFragmentByTag("PROGRESS_DIALOG")
            // dismissAllowingStateLoss lets the dismissal go through even if the activity's state
            // has already been saved before the delay ends.
            if (progressDialog != null && !activity.isFinishing) (progressDialog as ProgressDialog).dismissAllowingStateLoss()
        }
        decorView.findViewById<View>(android.R.id.content)
            .postDelayed(runnable, dismissProgressDialogTimeout)
    }

    /**
     * Hard coded number for the call button.
     */
    private fun setCallClickListener() {
        // A lambda that opens the dialer with a fixed tel: URI is assigned to the binding's
        // viewModel variable; ACTION_DIAL only fills in the dialer and does not place the call.
        binding.viewModel = {
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:07700900123")
            )
            startActivity(intent)
        }
    }

    lateinit var binding: BreakdownRequestReportedBinding
    /**
     * Becomes true for success, partial and failure results but not for showErrorState. After an
     * error, a later onResume with no progress dialog present submits again.
     */
    private var breakdownSubmitted: Boolean = false
    /**
     * Counts user retries. updateViewState(3) uses it to choose between the retry button and the
     * details container.
     */
    private var retryCount: Int = 0
    /**
     * Number dialled by onCallPressed. It comes from the task's fault URL, or, when that gives
     * none, from a failure response.
     */
    private var callNumber: String? = null
    private var faultDescription: String? = null
    private var vehicleRegistration: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Restoring the flag stops a recreated activity from submitting the same breakdown a
        // second time in onResume.
        if (savedInstanceState != null) {
            breakdownSubmitted = savedInstanceState.getBoolean("BREAKDOWN_SUBMITTED", false)
        }
        retryCount = 0
        binding = BreakdownRequestReportedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The views are reset before any result is known, because states 1 to 3 only make views
        // visible and never hide them.
        updateViewState(0)

        val task = BreakdownTaskStore.loadTask(this)
        if (!TextHelper.isNullOrEmpty(task.faultUrl)) {
            if (task.faultUrl.startsWith("tel://")) {
                callNumber = task.faultUrl.replace("tel://", "")
            }
        }
        faultDescription = task.faultDescription
        vehicleRegistration = task.vehicle?.makeModel

        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back goes to BreakdownLaunchActivity and clears the task's other activities
                    // instead of returning to earlier breakdown screens.
                    navigateToLaunchScreen()
                }
            }
        )

        setCallClickListener()
    }

    override fun onResume() {
        super.onResume()

        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_breakdown)

        if (!breakdownSubmitted) {
            // The progress dialog's tag works as an in-flight marker. If a dialog is still present
            // on resume, a submission is taken to be running and no second one starts.
            if (supportFragmentManager.findFragmentByTag("PROGRESS_DIALOG") == null) {
                ProgressDialog().show(supportFragmentManager, "PROGRESS_DIALOG")
                updateViewState(0)
                submitBreakdown()
            }
        }
    }

    fun onRetryPressed(view: View) {

        val task = BreakdownTaskStore.loadTask(this)
        val props: MutableMap<String, String> = HashMap()
        props["rabo_vehicle"] = task.vehicle.makeModel ?: ""
        trackEventWithMap(
            "breakdown",
            "breakdown reported pop up",
            "retry",
            props,
            "breakdown reported - failure : retry",
            "retry"
        )

        // The count is raised before resubmitting. If this retry also ends in an error,
        // updateViewState(3) sees retryCount 1, hides the retry button and shows the details
        // container.
        retryCount++
        ProgressDialog().show(supportFragmentManager, "PROGRESS_DIALOG")
        updateViewState(0)
        submitBreakdown()
    }

    fun showSuccessState(response: CreateBreakdownTaskResponse) {
        // Marks the breakdown as submitted so that later resumes and recreations do not send it
        // again.
        breakdownSubmitted = true
        updateViewState(1)
        scheduleProgressDialogDismiss()
        val eventProps = mapOf(
            "Breakdown" to "Success",
            "reported_situation" to response.status?.status,
            "reported_fault" to faultDescription
        )
        trackEventWithParams(
            "${getScreenName()} - success",
            eventProps
        )
    }

    fun showPartialState(response: CreateBreakdownTaskResponse) {
        breakdownSubmitted = true
        updateViewState(2)
        scheduleProgressDialogDismiss()

        // Partial
        val eventProps = mapOf(
            "Breakdown" to "Partial",
            "breakdown_error_code" to response.fullErrorList.toString(),
            "breakdown_error_reason" to response.errorMessage,
            "reported_situation" to response.status?.status,
            "reported_fault" to faultDescription
        )
        trackEventWithParams(
            "${getScreenName()} - partial",
            eventProps
        )
    }

    fun showFailureState(response: CreateBreakdownTaskResponse) {
        breakdownSubmitted = true
        updateViewState(2)
        // With an error message from the server, the title shows that message and the event
        // carries the error details; without one, only a bare failure event is logged.
        if (response.errorMessage != null) {
            binding.titleText.text = response.errorMessage
            val eventProps = mutableMapOf(
                "Breakdown" to "Failure",
                "service_abuse" to response.errorMessage,
                "breakdown_error_code" to response.fullErrorList.toString(),
                "breakdown_error_reason" to response.errorMessage,
                "reported_situation" to response.status?.status,
                "reported_fault" to faultDescription
            )
            trackEventWithParams(
                "${getScreenName()} - failure",
                eventProps
            )
            if (response.errorPhoneNumber != null) {
                if (callNumber == null) {
                    callNumber = response.errorPhoneNumber
                }
            }
        } else {
            val eventProps = mapOf(
                "Breakdown" to "Failure"
            )
            trackEventWithParams(
                "${getScreenName()} - failure",
                eventProps
            )
        }
        scheduleProgressDialogDismiss()
    }

    fun showErrorState() {
        // This is the only result path that leaves breakdownSubmitted unchanged.
        updateViewState(3)
        scheduleProgressDialogDismiss()
        val eventProps = mapOf(
            "Breakdown" to "Error"
        )
        trackEventWithParams(
            "${getScreenName()} - error",
            eventProps
        )
    }

    // 0 - reset, 1 - success, 2 - failure or partial, 3 - error
    fun updateViewState(viewState: Int) {
        when (viewState) {
            0 -> {
                binding.actionsContainer.visibility = View.GONE
                binding.detailsContainer.visibility = View.GONE
                binding.closeButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
                binding.profileContainer.visibility = View.GONE
                binding.bookingsContainer.visibility = View.GONE
                binding.homeContainer.visibility = View.GONE
            }
            1 -> {
                binding.profileContainer.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
            }
            2 -> {
                binding.bookingsContainer.visibility = View.VISIBLE
                binding.actionsContainer.visibility = View.VISIBLE
            }
            3 -> {
                // For example, on the first error retryCount is 0, so the retry button shows and
                // the details stay hidden; after one retry both are switched.
                binding.retryButton.visibility =
                    if (retryCount < 1) View.VISIBLE else View.GONE
                binding.detailsContainer.visibility =
                    if (retryCount >= 1) View.VISIBLE else View.GONE
                binding.homeContainer.visibility = View.VISIBLE

                // The subtitle explains the error as a connectivity problem only when no network
                // is available at the time of display.
                if (!NetworkChecker.isNetworkAvailable(this)) {
                    binding.subtitleText.text = ErrorMessages.networkErrorMessage(this)
                } else {
                    binding.subtitleText.setText(R.string.breakdown_failed_text)
                }
            }
        }
    }

    fun navigateToLaunchScreen() {
        val intent = Intent(this, BreakdownLaunchActivity::class.java)
        startActivity(intent)
        // finishAffinity closes this activity and the activities below it in the task, so
        // BreakdownLaunchActivity becomes the only screen left.
        finishAffinity()
    }

    fun goToBreakdownLaunchScreen(view: View) {

        val task = BreakdownTaskStore.loadTask(this)
        val props: MutableMap<String, String> = HashMap()
        props["rabo_vehicle"] = task.vehicle.makeModel ?: ""
        trackEventWithMap(
            "breakdown",
            "breakdown reported pop up",
            "track help",
            props,
            "breakdown reported - success : track breakdown",
            "track help"
        )

        // Opens BreakdownTrackerActivity with its declared parent stack built under it, then
        // closes the current task's activities.
        val intent = Intent(this, BreakdownTrackerActivity::class.java)
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
        finishAffinity()
    }

    /**
     * Open dialer app
     */
    fun onCallPressed(view: View) {
        // Without a SIM only the missing-SIM dialog is shown, and no call event is logged.
        if (PhoneCallUtils.isSimPresent(this)) {
            val task = BreakdownTaskStore.loadTask(this)
            // Falls back to the string resource when neither the fault URL nor a failure response
            // gave a number.
            val callPrefill = callNumber ?: getString(R.string.bss_aa_submit_call_number)
            PhoneCallUtils.dial(this, callPrefill)

            val props: MutableMap<String, String> = HashMap()
            props["rabo_vehicle"] = task.vehicle.makeModel ?: ""
            trackEventWithMap(
                "breakdown",
                "breakdown reported pop up",
                "call us",
                props,
                "breakdown reported - failure : call us",
                "call us"
            )
        } else {
            PhoneCallUtils.showMissingSimDialog(this)
        }
    }

    fun onCancelPressed(view: View) {
        val task = BreakdownTaskStore.loadTask(this)
        val props: MutableMap<String, String> = HashMap()
        props["rabo_vehicle"] = task.vehicle.makeModel ?: ""
        trackEventWithMap(
            "breakdown",
            "breakdown reported pop up",
            "cancel",
            props,
            "breakdown reported - failure : cancel",
            "cancel"
        )
        // This goes through the registered callback, so cancelling also ends at
        // navigateToLaunchScreen.
        onBackPressedDispatcher.onBackPressed()
    }

    fun submitBreakdown() {
        val props: MutableMap<String, String> = HashMap()
        // vehicleRegistration holds the vehicle's makeModel, lowercased with the UK locale.
        props["rabo_vehicle"] = vehicleRegistration.toString().lowercase(Locale.UK)
        trackEventWithMap(
            "breakdown",
            "breakdown reported pop up",
            "submit breakdown",
            props,
            "submit breakdown",
            "submit breakdown"
        )

        val progressObserver: SingleObserver<CreateBreakdownTaskResponse>
        progressObserver = object : SingleObserver<CreateBreakdownTaskResponse> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(response: CreateBreakdownTaskResponse) {
                // Example: errorCode 0 gives success, 3 gives failure and -1 gives partial.
                if (response.errorCode == 0) {
                    showSuccessState(response)
                } else if (response.errorCode > 0) {
                    showFailureState(response)
                } else {
                    // Negative error code means a partial submission
                    showPartialState(response)
                }
            }

            override fun onError(t: Throwable) {
                // Only an HTTP error can carry a response body. Any other throwable goes straight
                // to the error state.
                if (t is HttpException) {
                    // Marks that the error body has been dealt with, either by showing a state or
                    // by falling back after a parse exception. While false, showErrorState runs
                    // after the block.
                    var isSuccess = false
                    if (t.response() != null && t.response()?.errorBody() != null) {
                        val responseBody = t.response()?.errorBody()!!
                        try {
                            // The body is read as a JSON object, and the response is deserialized
                            // from its "d" member; a missing "d" or invalid JSON throws and leads
                            // to the error state.
                            val errorJSONObj = JSONObject(responseBody.string())
                            val responseService = Gson().fromJson(
                                errorJSONObj.get("d")
                                    .toString(),
                                CreateBreakdownTaskResponse::class.java
                            )
                            if (responseService != null) {
                                // Only positive codes in an error body count as a failure with
                                // details. Zero or negative codes show the generic error instead
                                // of success or partial.
                                if (responseService.errorCode > 0) {
                                    showFailureState(responseService)
                                } else {
                                    showErrorState()
                                }
                                isSuccess = true
                            }
                        } catch (e: Exception) {
                            showErrorState()
                            isSuccess = true
                        }
                    }
                    if (!isSuccess) {
                        showErrorState()
                    }
                } else {
                    showErrorState()
                }
            }
        }

        val createReportVM = viewModelProvider.get(ReportBreakdownViewModel::class.java)
        createReportVM
            .prepareTask()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(progressObserver)
    }

    /**
     * Returns false, so BaseActivity does not track this screen on resume; result events are
     * logged by the state handlers instead.
     */
    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is stored before super so it is part of the bundle that onCreate restores.
        outState.putBoolean("BREAKDOWN_SUBMITTED", breakdownSubmitted)
        super.onSaveInstanceState(outState)
    }
}
