/*
 * Shows a battery-health screen driven by a status string from the launching intent. Each known
 * status sets its own tinted icon, background, texts, button visibility and analytics screen info.
 * The info menu item opens BatteryStatusDialog. The first call-to-action checks the button's
 * current label and either fetches the active vehicle and files a battery breakdown task, or dials
 * support. The second always dials. The vehicle lookup runs on an IO thread and reports on the
 * main thread, and a failed lookup still goes ahead with a minimal vehicle record.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.activation.FaultDisplayHelper
import app.databinding.VehicleBatteryBinding
import app.dialog.BatteryStatusDialog
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import app.ui2.BaseActivity
import breakdown.BreakdownTaskFactory
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import vehicle.viewmodel.VehicleViewModel

class SyreRiaBatteryStatusActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any click or lookup callback can touch the views.
     */
    lateinit var binding: VehicleBatteryBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehicleBatteryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.title = getString(R.string.battery_health)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Clearing the flag on the held intent means later reads of it see false, so the widget
        // tap is tracked only once.
        if (intent.getBooleanExtra(KEY_BUTTON_TRACK, false)) {
            trackInteraction("home widget", "widget engaged", "car health battery", "home widget widget engaged : car health battery", "battery")
            intent.putExtra(KEY_BUTTON_TRACK, false)
        }

        // A missing extra falls back to "unknown", which the branch below handles the same as an
        // explicit unknown status.
        val status: String = intent.getStringExtra(KEY_BATTERY_STATUS) ?: "unknown"
        // mutate() gives this screen its own drawable state, so tinting it does not recolour other
        // users of the same resource.
        val batteryIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_battery,
            theme,
        )!!.mutate()

        // Lowercasing with a fixed locale makes the match case-insensitive, so "LOW" is handled as
        // "low". Any other value matches no branch, which leaves the layout's defaults and sets no
        // screen info.
        when (status.lowercase(Locale.UK)) {
            "unknown" -> {
                binding.batteryImageWrapper.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.circle_background_grey,
                    theme,
                )
                binding.batteryImage.setImageDrawable(
                    MapMarkerUtils.tintDrawable(batteryIcon, ContextCompat.getColor(this, R.color.secondary_k70)),
                )
                binding.batteryTitleText.setText(R.string.battery_unknown_title)
                binding.batteryDescriptionText.setText(R.string.battery_unknown)
                // Relabelling ct1 to call_us sends cta1Click down its dialling path for this
                // status.
                binding.reportBreakdownLayout.visibility = View.VISIBLE
                binding.ct2Button.visibility = View.GONE
                binding.ct1Button.setText(R.string.call_us)
                setScreenInfo("sb - battery status", "unknown")
            }
            "bad" -> {
                binding.batteryTitleText.setText(R.string.battery_critical_title)
                binding.batteryDescriptionText.setText(R.string.battery_critical)
                binding.batteryImageWrapper.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.circle_background_red,
                    theme,
                )
                binding.batteryImage.setImageDrawable(
                    MapMarkerUtils.tintDrawable(batteryIcon, ContextCompat.getColor(this, R.color.technical_rubine)),
                )
                binding.reportBreakdownLayout.visibility = View.VISIBLE
                // ct1 keeps its layout label here, and cta1Click starts a breakdown only if that
                // label equals breakdown_home_get_help.
                binding.ct2Button.visibility = View.VISIBLE
                setScreenInfo("sb - battery status", "critical")
            }
            "low" -> {
                binding.batteryTitleText.setText(R.string.battery_poor_title)
                binding.batteryDescriptionText.setText(R.string.battery_poor)
                binding.batteryImageWrapper.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.circle_background_orange,
                    theme,
                )
                binding.batteryImage.setImageDrawable(
                    MapMarkerUtils.tintDrawable(batteryIcon, ContextCompat.getColor(this, R.color.tracking_time_orange)),
                )
                binding.reportBreakdownLayout.visibility = View.VISIBLE
                binding.ct2Button.visibility = View.GONE
                // Same relabelling as the unknown case, so ct1 dials instead of reporting a
                // breakdown.
                binding.ct1Button.setText(R.string.call_us)
                setScreenInfo("sb - battery status", "poor")
            }
            "good" -> {
                binding.batteryTitleText.setText(R.string.battery_good_title)
                binding.batteryDescriptionText.setText(R.string.battery_good)
                binding.batteryImageWrapper.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.circle_background_green,
                    theme,
                )
                binding.batteryImage.setImageDrawable(
                    MapMarkerUtils.tintDrawable(batteryIcon, ContextCompat.getColor(this, R.color.green)),
                )
                // ct1 and ct2 are left alone here because their whole breakdown layout is hidden.
                binding.reportBreakdownLayout.visibility = View.GONE
                setScreenInfo("sb - battery status", "good")
            }
        }
    }

    override fun getAnalyticsScreenName() = "syreria - battery status"

    companion object {
        const val KEY_BUTTON_TRACK = "button_track"
        const val KEY_BATTERY_STATUS = "batteryStatus"
        /**
         * The item added in onPrepareOptionsMenu uses this ID, and it must stay distinct from
         * android.R.id.home.
         */
        private const val MENU_ID_INFO = 99
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            MENU_ID_INFO -> {
                val dialog = BatteryStatusDialog.create()
                dialog.show(supportFragmentManager, BatteryStatusDialog::class.java.simpleName)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Clearing first stops a second info item from being added each time the menu is prepared
        // again.
        menu.clear()
        menu.add(0, MENU_ID_INFO, 0, getString(R.string.battery)).setIcon(R.drawable.ic_i)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Builds a fault whose single code is both its main code and its only list entry, hands it to
     * the breakdown task factory and stores the report time. It then opens BreakdownLaunchActivity
     * with the battery-fault flag set.
     */
    fun launchBatteryBreakdown(membershipDetails: SignInDetails, vehicle: VehicleRecord) {
        val smartFault = SmartFault()
        val batteryCode = "S10"
        smartFault.code = batteryCode
        smartFault.faultcodelist = listOf(batteryCode)

        val breakdownFactory = BreakdownTaskFactory.newInstance()
        breakdownFactory.createFaultTask(this, smartFault, membershipDetails, vehicle)

        AppPreferences.setBreakdownReportTime(System.currentTimeMillis())

        val intent = Intent(this, BreakdownLaunchActivity::class.java).apply {
            putExtra("KEY_SMART_BATTERY_FAULT", true)
        }

        startActivity(intent)
    }

    fun cta1Click(view: View) {
        // The branch depends on the button's visible text, which onCreate sets per status: the
        // get-help label reports a breakdown, and any other label, such as call_us for unknown or
        // low, dials.
        if ((view as TextView).text.toString() == getString(R.string.breakdown_home_get_help)) {
            trackCustomEvent("get help button", buildParams("get help", "get help button", "get help", "get help"))
            val membershipDetails = MembershipHelper.getMembershipDetails()
            val vehicleVm = getViewModelProvider().get(VehicleViewModel::class.java)
            // With no active device the registration passed to fetchVehicle is null.
            val connectedDevice = FaultDisplayHelper.getActiveDevice(membershipDetails)
            // The fetch runs on the IO scheduler and reports on the main thread, so the binding
            // updates in the callbacks run on the UI thread.
            vehicleVm.fetchVehicle(connectedDevice?.vrn, membershipDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<VehicleRecord> {
                    override fun onError(e: Throwable) {
                        // A failed lookup still reports the breakdown, using a record that carries
                        // only the device registration, or "" when there is none.
                        val vehicle = VehicleRecord("")
                        val connectedDevice = FaultDisplayHelper.getActiveDevice(membershipDetails)
                        vehicle.registration = connectedDevice?.vrn ?: ""
                        binding.progressBarLayout.visibility = View.GONE
                        launchBatteryBreakdown(membershipDetails, vehicle)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The spinner appears when the lookup starts, and both the success and
                        // error callbacks hide it.
                        binding.progressBarLayout.visibility = View.VISIBLE
                    }

                    override fun onSuccess(vehicle: VehicleRecord) {
                        binding.progressBarLayout.visibility = View.GONE
                        launchBatteryBreakdown(membershipDetails, vehicle)
                    }
                })
        } else {
            trackCustomEvent("call button", buildParams("call us", "call button", "call button", "call us"))
            // Dials only when a SIM is present, and otherwise shows the missing-SIM dialog.
            if (PhoneCallUtils.isSimPresent(this)) {
                PhoneCallUtils.dial(this, getString(R.string.car_genie_number))
            } else {
                PhoneCallUtils.showMissingSimDialog(this)
            }
        }
    }

    fun cta2Click(view: View) {
        // Unlike cta1Click, this ignores the button label, always takes the dial path and tracks
        // the event with no parameters.
        trackCustomEvent("Call", null)
        if (PhoneCallUtils.isSimPresent(this)) {
            PhoneCallUtils.dial(this, getString(R.string.car_genie_number))
        } else {
            PhoneCallUtils.showMissingSimDialog(this)
        }
    }
}
