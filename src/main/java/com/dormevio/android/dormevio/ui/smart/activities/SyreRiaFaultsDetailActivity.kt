/*
 * Shows one vehicle fault or warning light, read as JSON from the intent extras, and offers up to
 * three action buttons whose tags decide what a tap does. The "get help" button starts a chain of
 * steps. A progress dialog appears and the breakdown status is read from BreakdownViewModel's
 * LiveData. onChanged then shows an existing-breakdown dialog, an error snackbar or a valid-task
 * prompt, or it loads the breakdown config, which leads to a stay-with-vehicle or service-update
 * dialog. Dialog callbacks carry the flow on, ending in a fault task and the map screen. The
 * progress dialog is always found by its fragment tag, and the config subscription is kept so
 * onDestroy can dispose it.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import breakdown.BreakdownTaskFactory
import breakdown.BreakdownTaskStore
import breakdown.arch.BreakdownViewModel
import breakdown2.BreakdownConfigViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.UiHelper
import app.breakdown.dialog.StayWithVehicleDialog
import app.ui.dialog.ExistingBreakdownDialog
import app.ui.dialog.ServiceUpdateDialog
import dialogs.ValidPromptDialog
import app.databinding.VehicleFaultDetailBinding
import app.model2.VehicleRecord
import app.membership.MembershipHelper
import app.base.ProgressDialog
import app.activation.FaultDisplayHelper
import network2.ErrorMessages
import app.ui2.BaseActivity
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

/**
 * The activity observes the status LiveData itself and listens to three dialogs, so each callback
 * below continues the get-help flow started in onClickCtaButton.
 */
class SyreRiaFaultsDetailActivity : BaseActivity(), Observer<Response<BreakdownStatusResponse>?>, StayWithVehicleDialog.StayWithVehicleListener, ServiceUpdateDialog.ServiceUpdateListener, ExistingBreakdownDialog.TrackRequestListener {

    private lateinit var binding: VehicleFaultDetailBinding

    /**
     * Holds the DTC fault if one was passed, otherwise the warning light, and is null when neither
     * extra was given; onVehicleConfirmed and the more-info button read it.
     */
    private var fault: SmartFault? = null
    /**
     * Parsed from the "vehicle" extra in onCreate and left null when that extra is absent.
     */
    private var vehicle: VehicleRecord? = null
    /**
     * Set in onSubscribe of the config load and disposed in onDestroy.
     */
    private var configDisposable: Disposable? = null

    /**
     * Sets the button text for a known action code and stores the code in the tag, which
     * onClickCtaButton reads. Null, empty or unknown codes hide the button; for example, the ""
     * passed by setupCtaButtons hides cta3. A known code never makes a hidden button visible
     * again.
     */
    fun setCtaButton(button: Button, action: String?) {
        if (action != null) {
            when (action) {
                ACTION_GETHELP -> {
                    button.tag = ACTION_GETHELP
                    button.text = getString(R.string.report_a_breakdown)
                }
                ACTION_MOREINFO -> {
                    button.tag = ACTION_MOREINFO
                    button.text = getString(R.string.more_details)
                }
                ACTION_GARAGE -> {
                    button.tag = ACTION_GARAGE
                    button.text = getString(R.string.find_a_garage)
                }
                ACTION_THD -> {
                    button.tag = ACTION_THD
                    button.text = getString(R.string.call_us)
                }
                else -> {
                    button.visibility = View.GONE
                }
            }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * Called when the stay-with-vehicle dialog is confirmed. It creates the fault task from the
     * current fault, membership and vehicle, stores the report time, and then opens the map.
     */
    override fun onVehicleConfirmed() {
        BreakdownTaskFactory.newInstance().createFaultTask(this, fault, MembershipHelper.getMembershipDetails(), vehicle)
        AppPreferences.setBreakdownReportTime(System.currentTimeMillis())

        val intent = Intent(this, BreakdownMapActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called from ExistingBreakdownDialog to follow the breakdown already in progress.
     */
    override fun onTrackRequested(dialog: DialogFragment) {
        val intent = Intent(this, BreakdownTrackerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called after the pre-breakdown message in ServiceUpdateDialog. The flow reaches the same
     * stay-with-vehicle dialog that an empty message leads to directly in onChanged.
     */
    override fun onContinue() {
        val stayDialog = StayWithVehicleDialog.newInstance()
        stayDialog.setListener(this)
        stayDialog.show(supportFragmentManager, StayWithVehicleDialog::class.java.simpleName)
    }

    /**
     * Cancelling only removes any progress dialog still showing; no other state is reset.
     */
    override fun onCancel() {
        dismissProgressDialog()
    }

    /**
     * Dispatches on the tag set by setCtaButton, so a view with no tag or an unknown tag does
     * nothing.
     */
    fun onClickCtaButton(view: View) {
        if (view.tag == ACTION_THD) {
            // Track CTA action
            trackAction("fault screen action", AnalyticsTracker.buildInteractionData("sb - faults", "fault screen action", "contact", "contact", "call us", "contact"))

            // When no SIM is present, a dialog is shown instead of starting a call.
            if (PhoneCallUtils.isSimPresent(this)) {
                PhoneCallUtils.dial(this, getString(R.string.car_genie_number))
            } else {
                PhoneCallUtils.showMissingSimDialog(this)
            }
        } else if (view.tag == ACTION_GARAGE) {
            val SCREEN_ID = AnalyticsTracker.getActivityScreenId(this, this.screenName)
            val membershipNumber = MembershipHelper.getMembershipDetails().membershipNo
            // The format string is filled with the registration, the membership number and the
            // screen id, in that order.
            val url = String.format(getString(R.string.search_garages_url), vehicle?.registration, membershipNumber, SCREEN_ID)
            BrowserUtils.openUrl(this, url)

            // Track CTA action
            trackAction("fault screen action", AnalyticsTracker.buildInteractionData("sb - faults", "fault screen action", "contact", "find a garage", "sb - faultsfault screen action", "find a garage"))
        } else if (view.tag == ACTION_GETHELP) {
            // Track CTA action
            trackAction("fault screen action", AnalyticsTracker.buildInteractionData("sb - faults", "fault screen action", "contact", "get help", "sb - faultsfault screen action", "get help"))

            // Shown before the status is read; onChanged dismisses it.
            showProgressDialog()
            val model = viewModelProvider.get(BreakdownViewModel::class.java)
            // If the LiveData already holds a response, it is handled at once; otherwise the
            // activity observes and waits. Because onChanged removes the observer, each tap
            // handles at most one status.
            if (model.observeStatusResponse().value == null) {
                model.observeStatusResponse().observe(this, this)
            } else {
                onChanged(model.observeStatusResponse().value)
            }
        } else if (view.tag == ACTION_MOREINFO) {
            // Track CTA action
            trackAction("fault screen action", AnalyticsTracker.buildInteractionData("sb - faults", "fault screen action", "contact", "more info", "sb - faultsfault screen action", "more info"))

            // The mobile extension is appended as a query string, and a fault without a url does
            // nothing.
            fault?.url?.let { url -> BrowserUtils.openUrl(this, url + "?" + getString(R.string.mobile_extension)) }
        }
    }

    override fun getScreenName() = "syreria - fault detail"

    /**
     * Uses the tag from showProgressDialog and is skipped while the activity is finishing.
     * dismissAllowingStateLoss avoids an exception if the state has already been saved.
     */
    private fun dismissProgressDialog() {
        val progressDialog = supportFragmentManager.findFragmentByTag("PROGRESS_DIALOG") as ProgressDialog?
        if (progressDialog != null && !isFinishing) {
            progressDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * The observer detaches and the model is cleared first, so later emissions do not run this
     * again. The checks then run in order: a null response, then an existing breakdown (tested
     * before isSuccessful), then a failed response, then a stored task with a valid id, and only
     * after that the config load.
     */
    override fun onChanged(response: Response<BreakdownStatusResponse>?) {
        val model = viewModelProvider.get(BreakdownViewModel::class.java)
        model.observeStatusResponse().removeObserver(this)
        model.onCleared()

        dismissProgressDialog()

        if (response == null) {
            showErrorSnackbar()
        } else if (isBreakdownFound(response)) {
            val dialogFragment = ExistingBreakdownDialog.newInstance(getString(R.string.bss_aa_call_number))
            dialogFragment.show(supportFragmentManager, ExistingBreakdownDialog::class.java.simpleName)
        } else if (!response.isSuccessful) {
            showErrorSnackbar()
        } else if (BreakdownTaskStore.loadTask(this).isTaskIdValid) {
            val validDialog = ValidPromptDialog.newInstance(getString(R.string.breakdown_valid_prompt_message), "Validprompt")
            validDialog.show(supportFragmentManager, ValidPromptDialog::class.java.simpleName)
        }
        else {
            // The config loads on the io scheduler and is delivered on the main thread.
            // onSubscribe shows the progress dialog again, and both onSuccess and onError dismiss
            // it.
            viewModelProvider.get(BreakdownConfigViewModel::class.java)
                .loadConfig()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<BreakdownConfig> {
                    override fun onSuccess(config: BreakdownConfig) {
                        dismissProgressDialog()
                        val msg = config.preBreakdownMsg
                        // A null or empty message goes straight to the stay-with-vehicle dialog.
                        // Otherwise ServiceUpdateDialog is shown, and its onContinue opens that
                        // same dialog later.
                        if (TextUtils.isEmpty(msg)) {
                            val dialog = StayWithVehicleDialog.newInstance()
                            dialog.setListener(this@SyreRiaFaultsDetailActivity)
                            dialog.show(supportFragmentManager, StayWithVehicleDialog::class.java.simpleName)
                        } else {
                            val dialog = ServiceUpdateDialog.newInstance(msg)
                            dialog.show(supportFragmentManager, ServiceUpdateDialog::class.java.simpleName)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        showErrorSnackbar()
                    }

                    override fun onSubscribe(d: Disposable) {
                        configDisposable = d
                        showProgressDialog()
                    }
                })

        }
    }

    /**
     * commitNow adds the fragment synchronously, so a dismiss that follows straight after can find
     * it by tag. Each call adds a new instance.
     */
    private fun showProgressDialog() {
        val progressDialog = ProgressDialog()
        supportFragmentManager.beginTransaction()
            .add(progressDialog, "PROGRESS_DIALOG")
            .commitNow()
    }

    /**
     * A missing body counts as no breakdown; for example, an error response with a null body
     * returns false here.
     */
    private fun isBreakdownFound(response: Response<BreakdownStatusResponse>): Boolean {
        return response.body() != null && !response.body()!!.noBreakdownFound
    }

    /**
     * buildSnackbar may return null, and then nothing is shown. Otherwise the snackbar stays until
     * it is dismissed and offers a call action.
     */
    private fun showErrorSnackbar() {
        val message = ErrorMessages.getErrorMessage(this@SyreRiaFaultsDetailActivity)

        val snackbar = ErrorMessages.buildSnackbar(binding.coordinator, message)
        if (snackbar != null) {
            snackbar.setActionTextColor(ResourcesCompat.getColor(resources, R.color.primary_aa_yellow, null))
            snackbar.setAction(R.string.bss_call_the_aa_button) {
                val number = getString(R.string.bss_aa_call_number)
                PhoneCallUtils.dial(this, number)
                trackAction("SnackbarCallDormeVio", null)
            }
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE)
            snackbar.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = VehicleFaultDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // track widgets once off
        if (intent.getBooleanExtra("button_track", false)) {
            trackEvent("sb - faults", "widget engaged", "car health faults details", "sb - faults widget engaged : car health faults details", "faults details")
            intent.putExtra("button_track", false)
        }

        // 1. Load DTC
        val gson = Gson()
        val faultJson = intent.getStringExtra("fault")
        // A missing "fault" extra leaves faultFromDTC null, and the DTC section below is skipped.
        val faultFromDTC = if(faultJson != null) gson.fromJson(faultJson, SmartFault::class.java) else null
        var title:String? = null

        if (faultFromDTC != null) {
            title = getString(R.string.fault_detected)

            // set code and icon
            faultFromDTC.code?.let { code ->
                binding.faultCode.text = code
                // set icons
                binding.faultIcon.setImageDrawable(FaultDisplayHelper.getFaultCodeIcon(this, code))
                // set code label
                binding.faultName.text = getString(FaultDisplayHelper.getFaultCodeLabelRes(code))
            }


            binding.body1.text = faultFromDTC.description
            binding.body2.text = faultFromDTC.extendedDescription
            binding.body3.text = faultFromDTC.recommendation
            setupCtaButtons(faultFromDTC)

        }

        // 2. Load local warning light
        val gson2 = Gson()
        val warningLightJson = intent.getStringExtra("warningLight")
        val warningLightFromLocal = if(warningLightJson != null) gson2.fromJson(warningLightJson, SmartFault::class.java) else null


        // A warning light needs a non-null code, because the icon lookups below assert it with !!.
        if (warningLightFromLocal != null) {
            title = getString(R.string.warning_light_detected)
            binding.faultName.text  = warningLightFromLocal.description
            binding.faultCode.visibility = View.GONE
            binding.body2.text  = warningLightFromLocal.recommendation
            binding.heading1.text = getString(R.string.fault_description_title)
            binding.heading2.text = getString(R.string.recommendation)
            binding.heading3.text = getString(R.string.symbols)

            // load main icon
            binding.faultIcon.setImageDrawable(FaultDisplayHelper.getWarningLightIcon(this, warningLightFromLocal.code!!))

            // set secondary icons
            val icons = FaultDisplayHelper.getWarningLightIcons(this, warningLightFromLocal.code!!)
            if (icons.isEmpty()) {
                binding.heading3.visibility = View.GONE
                binding.body3.visibility = View.GONE
            } else {
                binding.body3.text = getString(R.string.secondary_warning_light_icons)
                // Converts 42dp to pixels and uses it as the minimum width and height of each
                // secondary icon view.
                val size = UiHelper.dpToPx(this, 42f)

                // Adds one ImageView per drawable to the secondaryIcon container.
                for (icon in icons) {
                    val iconView = android.widget.ImageView(this)
                    iconView.minimumHeight = size
                    iconView.minimumWidth = size
                    iconView.setImageDrawable(icon)
                    binding.secondaryIcon.addView(iconView)
                }
            }

            setupCtaButtons(warningLightFromLocal)
            binding.body1.text = warningLightFromLocal.extendedDescription
        }

        val vehicleJson = intent.getStringExtra("vehicle")
        if (vehicleJson != null) {
            // Reuses the first Gson instance to parse the vehicle.
            vehicle = gson.fromJson(vehicleJson, VehicleRecord::class.java)
        }

        // The DTC fault takes priority over the warning light.
        fault = if (faultFromDTC != null) faultFromDTC else warningLightFromLocal

        // A grey circle drawable, tinted white, is set as the background behind the fault icon.
        binding.faultIcon.background = MapMarkerUtils.tintDrawable(ResourcesCompat.getDrawable(resources, R.drawable.circle_grey, theme)!!, ContextCompat.getColor(this, R.color.primary_white))


        setSupportActionBar(binding.toolBar)
        // The title stays null when neither extra was given.
        supportActionBar?.let {
            it.title = title
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * cta2 always comes from fault.cta2. With reportBreakdown set, GETHELP goes on cta1 when both
     * cta1 and cta2 are blank, and on cta3 otherwise. Without reportBreakdown, cta3 is hidden.
     */
    private fun setupCtaButtons(fault: SmartFault) {
        if (fault.reportBreakdown) {
            val breakdownConfigViewModel = viewModelProvider.get(BreakdownConfigViewModel::class.java)
            // Called only for items that offer get help; onChanged later loads config from the
            // same view model.
            breakdownConfigViewModel.refreshConfig()

            // with no CTAs given, "get help" takes the first button
            if ((fault.cta1.isNullOrBlank() && fault.cta2.isNullOrBlank())) {
                // Example: cta1 = null and cta2 = "" give GETHELP on cta1. cta3 receives the null
                // cta1 and is hidden, and cta2 is hidden as well.
                setCtaButton(binding.cta1, ACTION_GETHELP)
                setCtaButton(binding.cta3, fault.cta1)
            } else {
                setCtaButton(binding.cta3, ACTION_GETHELP)
                setCtaButton(binding.cta1, fault.cta1)
            }
        } else {
            setCtaButton(binding.cta1, fault.cta1)
            setCtaButton(binding.cta3, "")
        }

        setCtaButton(binding.cta2, fault.cta2)
    }


    override fun onDestroy() {
        // Disposing here stops a pending config result from opening dialogs on a destroyed
        // activity.
        configDisposable?.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the activity, and the result still comes from super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * These tag values are compared in onClickCtaButton and matched against the cta1 and cta2
     * strings carried in the fault data.
     */
    companion object {
        private const val ACTION_THD = "THD"
        private const val ACTION_MOREINFO = "MOREINFO"
        private const val ACTION_GETHELP = "GETHELP"
        private const val ACTION_GARAGE = "GARAGE"
    }
}
