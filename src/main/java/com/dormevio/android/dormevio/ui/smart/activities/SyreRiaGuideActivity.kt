/*
 * Shows a fitting guide for one vehicle, chosen by the registration passed in the intent. onCreate
 * sets up the toolbar and starts loadVehicleGuide. That method loads the stored vehicles, picks
 * the matching one and fetches its guide, then fills the title, socket image and step list from
 * the first device. On failure it relabels the error buttons. The click handlers work from state
 * the load callbacks leave behind: onErrorCta1Click reads its button's label, and onYesClick reads
 * the device model in the clicked view's tag. Both the Yes button and home-up finish with
 * RESULT_OK.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import app.activation.VehicleStatusViewModel
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.BaseActivity
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Device
import com.dormevio.android.aalib.retrofit.entities.connectedcar.VehicleGuide
import com.dormevio.android.dormevio.AppRequestManager
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import app.databinding.SmartGuideBinding
import app.dialog.HelpDialog
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.model2.VehicleRecord
import retrofit2.HttpException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import vehicle.viewmodel.VehicleViewModel
import schedulers.SchedulerProvider
import java.util.Locale

class SyreRiaGuideActivity : BaseActivity() {

    lateinit var binding: SmartGuideBinding
    private lateinit var requestManager: AppRequestManager
    /**
     * Registration to look for among the stored vehicles. It is also passed to the help dialog.
     */
    private lateinit var reg: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SmartGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requestManager = GlideRequestManagers.getRequestManager(this)
        reg = intent.getStringExtra("vehicleReg") ?: ""

        binding.toolbar.elevation = 0.0f
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            title = ""
            setDisplayHomeAsUpEnabled(true)
        }

        loadVehicleGuide()
    }

    private fun loadVehicleGuide() {

        // Only the progress bar shows while loading. Each callback hides it and reveals either the
        // guide or the error layout, so a retry starts from the same state.
        binding.progressBar.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
        binding.guideLayout.visibility = View.GONE

        // Vehicles are loaded and filtered on the background scheduler. The chain switches to the
        // main thread before the observer touches any views.
        viewModelProvider.get(VehicleViewModel::class.java)
                .loadAllVehicles()
            .observeOn(SchedulerProvider.background())
            .subscribeOn(SchedulerProvider.background())
            .flatMap<VehicleGuide> {
                        // Pick the stored vehicle whose registration matches the one passed in
                        val vehicles = mutableListOf<VehicleRecord>()
                        for (vehicle in it) {
                            // Both sides are upper-cased with the UK locale, so case does not
                            // matter: "ab12cde" matches a stored "AB12CDE".
                            if (vehicle.registration.uppercase(Locale.UK) == reg.uppercase(Locale.UK)) {
                                vehicles.add(vehicle)
                            }
                        }

                        // Only the first match is used. If nothing matches, vehicles[0] throws
                        // inside flatMap, and RxJava routes that exception to onError, which takes
                        // the "other" branch.
                        viewModelProvider.get(VehicleStatusViewModel::class.java).fetchVehicleGuide(vehicles[0])
                    }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<VehicleGuide> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: VehicleGuide) {
                    trackEvent("sb - fitting", "success")
                    binding.guideLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    // The fit_guide_title format string is filled with the guide's id.
                    binding.guideTitle.text = String.format(getString(R.string.fit_guide_title), t.id)

                    requestManager
                        .load(t.socketWireframeImage)
                        .into(binding.portImageLocation)

                    // The device list may be null, and populateDevices accepts that.
                    populateDevices(t.devices)
                }

                override fun onError(e: Throwable) {
                    binding.errorLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE

                    // An HTTP 205 leaves only a call option: errorCta1 becomes "call us" and
                    // errorCta2 is hidden. Any other error offers "try again" on errorCta1 and
                    // "call us" on errorCta2.
                    if (e is HttpException && e.code() == 205) {
                        binding.errorCta1.text = getString(R.string.call_us)
                        binding.errorCta2.visibility = View.GONE
                        trackEvent("sb - fitting", "205")
                    }
                    else {
                        trackEvent("sb - fitting", "other")
                        binding.errorCta1.text = getString(R.string.try_again)
                        binding.errorCta2.text = getString(R.string.call_us)
                    }
                }
            })
    }

    private fun populateDevices(devices: List<Device>?) {
        if (devices != null) {
            // Only the first device is shown. A null or empty list leaves the guide views as they
            // were.
            val device = devices.firstOrNull()
            if (device != null) {
                // onYesClick sends this model with its tracking event.
                binding.yesButton.tag = device.model
                binding.guideDescription.text = device.installationNotes
                // Clearing the container first stops a repeated successful load from appending the
                // steps twice.
                binding.fitmentStepsContainer.removeAllViews()

                val installationSteps = device.installationSteps
                if (installationSteps != null) {
                    for ((i, installationStep) in installationSteps.withIndex()) {
                        val view = layoutInflater.inflate(
                            R.layout.activity_smart_guide_item,
                            null,
                            false
                        )
                        // Steps are numbered from one, so index 0 becomes "1" in the step_title
                        // format.
                        val title = String.format(getString(R.string.step_title), (i + 1).toString())
                        view?.findViewById<TextView>(R.id.stepTitle)?.text = title
                        view?.findViewById<TextView>(R.id.stepText)?.text = installationStep.text
                        view?.findViewById<ImageView>(R.id.stepImage)?.contentDescription = "$title image"

                        // The !! needs activity_smart_guide_item to contain a stepImage view,
                        // otherwise this throws.
                        requestManager.load(installationStep.image)
                            .into(view?.findViewById<ImageView>(R.id.stepImage)!!)

                        binding.fitmentStepsContainer.addView(view)
                    }
                }
            }
        }
    }

    /**
     * Dials the support number when a SIM is present, otherwise shows the missing-SIM dialog.
     */
    fun onErrorCta2Click(view: View) {
        trackAction(
                "fitting guide",
                buildEventParams("call", "fitting guide", "fitting guide", "call")
        )
        if (PhoneCallUtils.isSimPresent(this)) {
            PhoneCallUtils.dial(this, getString(R.string.car_genie_number))
        } else {
            PhoneCallUtils.showMissingSimDialog(this)
        }
    }

    fun onErrorCta1Click(view: View) {
        val textView = view as TextView
        // The action is chosen by the button's current label, which onError sets. A "try again"
        // label reloads the guide; any other label makes a call.
        val tryAgain = textView.text == getString(R.string.try_again)
        if (tryAgain) {
            loadVehicleGuide()
            trackAction("fitting guide", buildEventParams("try again", "fitting guide", "fitting guide", "try again"))
        }

        else {
            trackAction(
                "fitting guide",
                buildEventParams("call", "fitting guide", "fitting guide", "call")
            )
            if (PhoneCallUtils.isSimPresent(this)) {
                PhoneCallUtils.dial(this, getString(R.string.car_genie_number))
            } else {
                PhoneCallUtils.showMissingSimDialog(this)
            }
        }
    }

    fun onNoClick(view: View) {
        // The help dialog gets the difficulty texts, the registration and the email title.
        val helpDialog = HelpDialog.newInstance(
                getString(R.string.having_difficulty),
                getString(R.string.having_difficulty_message),
                reg,
                getString(R.string.fit_guide_email_title)
        )
        helpDialog.show(supportFragmentManager, HelpDialog::class.java.simpleName)
    }

    fun onYesClick(view: View) {

        val eventParams = buildEventParams(
                "yes",
                "fitting guide",
                "fitting guide",
                "yes"
        )!!
        // If the tag was never set, toString on null gives "null" as the model.
        eventParams["Model"] = view.tag.toString()

        trackAction("fitting guide", eventParams)
        // Completing the guide returns RESULT_OK, the same result as leaving through home-up.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // The superclass is still called after finish, and its return value is passed back.
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String {
        // Screen name that this activity returns from getScreenName.
        return "syreria - device fitting guide"
    }

    companion object

}
