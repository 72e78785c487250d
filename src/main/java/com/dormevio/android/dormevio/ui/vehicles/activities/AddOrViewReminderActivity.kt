/*
 * Lets the user choose, view or edit a service, MOT or insurance reminder for a vehicle passed in
 * as JSON, then syncs the change and returns it to the caller. onCreate restores the vehicle and
 * request code from the extras and, only when the container is empty, picks the first fragment
 * from the edit flag and the request code. updateVehicleFields writes the fields that match codes
 * 31 to 33, marks the vehicle modified and calls saveVehicle. The sync result reaches
 * createVehicleListCallback, which finishes with RESULT_OK and the saved fields, or with
 * RESULT_CANCELED on error. The vehicle and requestCode fields carry state between these steps.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.vehicle.dialogs.DatePickerDialog
import app.vehicle.ui.AddVehicleDetailsFragment
import app.vehicle.ui.ReminderOptionsFragment
import app.vehicle.ui.SaveReminderFragment
import app.vehicle.ui.VehicleDateFragment
import app.databinding.VehicleAddReminderBinding
import app.model2.VehicleRecord
import app.membership.MembershipHelper
import com.google.gson.Gson
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.BrowserUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.ui2.BaseActivity
import vehicle.viewmodel.VehicleViewModel
import network2.NetworkViewModel

/**
 * Date picks are forwarded to the current fragment only when that fragment is a
 * VehicleDateFragment.
 */
class AddOrViewReminderActivity : BaseActivity(), DatePickerDialog.OnDateSelectedListener {

    companion object {
        /**
         * AddVehicleActivity uses the same key to return a newly added vehicle as JSON.
         */
        const val EXTRA_VEHICLE: String = "VEHICLE"
        const val EXTRA_MODE: String = "isEditMode"
        /**
         * A missing edit flag reads as false, which leads to the reminder options fragment.
         */
        const val MODE_EDIT: Boolean = true
    }

    lateinit var binding: VehicleAddReminderBinding

    /**
     * Stays null when the extras hold no non-blank vehicle JSON; updates and saves are then
     * skipped through the null-safe calls.
     */
    var vehicle: VehicleRecord? = null
        private set
    /**
     * onCreate overwrites the initial -1 on every creation: it becomes null without extras and 0
     * when the key is absent.
     */
    var requestCode: Int? = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehicleAddReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent?.extras
        // Restore the vehicle passed in as JSON
        if (extras != null) {
            val vehicleJson = extras.getString(EXTRA_VEHICLE)
            if (!vehicleJson.isNullOrBlank()) {
                // Assigned only when Gson yields a non-null record.
                Gson().fromJson(vehicleJson, VehicleRecord::class.java)?.apply {
                    vehicle = this
                }
            }
        }

        // subscribe to the network state
        getViewModelProvider().get(NetworkViewModel::class.java).getNetworkState()
            .observe(this) { networkAvailable ->
                showLoading(loading = networkAvailable)
            }

        // Read on every creation, as the result of a save after recreation carries it too.
        requestCode = extras?.getInt("requestCode")
        // After recreation the fragment manager restores the existing fragment, so this choice
        // runs only on first creation.
        if (supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) == null) {
            val args = Bundle()
            var fragment: Fragment

            // create fragment according to mode
            // With no extras, requestCode is null and nothing is put. With extras but no
            // "requestCode" key, getInt gives 0 and 0 is passed on.
            requestCode?.let {
                args.putInt("requestCode", it)
            }
            // Example: in edit mode, code 32 with motDue true opens AddVehicleDetailsFragment with
            // DUE_DATE set to motDueDate. Edit mode with code 31 opens VehicleDateFragment.
            // Without the edit flag, ReminderOptionsFragment opens.
            if (extras != null && extras.getBoolean(EXTRA_MODE) == MODE_EDIT) {
                if (requestCode == 32 && vehicle?.motDue == true) {
                    fragment = AddVehicleDetailsFragment.newInstance()
                    args.putString("DUE_DATE", vehicle?.motDueDate)
                } else {
                    fragment = VehicleDateFragment.newInstance()
                }
            } else {
                fragment = ReminderOptionsFragment.newInstance()
            }

            fragment.arguments = args

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.vehicle_fragment_container, fragment).commit()
        }
    }

    /**
     * The synced list is not read; the returned fields come from the record that was saved.
     */
    private fun createVehicleListCallback(deviceVehicle: VehicleRecord): SingleObserver<List<VehicleRecord>> {
        return object : SingleObserver<List<VehicleRecord>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onSuccess(vehicles: List<VehicleRecord>) {
                val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
                if (fragment is SaveReminderFragment) {
                    fragment.hideProgress()
                }

                val args = Bundle()
                // Needs requestCode to be non-null, which holds whenever the activity was started
                // with extras.
                args.putInt("requestCode", requestCode!!)
                // Other codes return only the request code.
                when (requestCode) {
                    // Service
                    31 -> {
                        args.putString("DUE_DATE", deviceVehicle.serviceDueDate)
                        args.putString("DETAIL_NAME", deviceVehicle.serviceGarage)
                        args.putString("DETAIL_NUMBER", deviceVehicle.servicePhoneNumber)
                    }
                    // MOT
                    32 -> {
                        args.putString("DUE_DATE", deviceVehicle.motDueDate)
                        args.putString("DETAIL_NAME", deviceVehicle.motGarage)
                        args.putString("DETAIL_NUMBER", deviceVehicle.motPhoneNumber)
                    }
                    // Insurance
                    33 -> {
                        args.putString("DUE_DATE", deviceVehicle.insuranceRenewalDate)
                        args.putString("DETAIL_NAME", deviceVehicle.insuranceCompany)
                        args.putString("DETAIL_NUMBER", deviceVehicle.insurancePhoneNumber)
                        args.putString("POLICY_NUMBER", deviceVehicle.insurancePolicyNumber)
                    }
                }
                finishWithResult(args)
            }

            override fun onError(e: Throwable) {
                val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
                if (fragment is SaveReminderFragment) {
                    fragment.hideProgress()
                }
                // The launching intent goes back unchanged.
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }
    }

    /**
     * The args are merged into the launching intent, so the caller also gets the original extras,
     * including the vehicle JSON exactly as it was sent in.
     */
    fun finishWithResult(args: Bundle) {
        val intent = intent
        intent.putExtras(args)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun openMotReminderUrl() {
        val postCode: String? = MembershipHelper.getMembershipDetails().postCode
        val motReminderUrl = getString(R.string.mot_reminder_url)
        // The resource template is filled with the registration, the postcode and a tag, in the
        // order its placeholders expect.
        val url = String.format(motReminderUrl, vehicle?.registration, postCode, "vehicle_mot_reminder")
        BrowserUtils.openUrl(this, url)
    }

    fun openServiceReminderUrl() {
        val postCode: String? = MembershipHelper.getMembershipDetails().postCode
        val serviceReminderUrl = getString(R.string.search_service_garages_url)
        val url = String.format(
            serviceReminderUrl,
            vehicle?.registration,
            postCode,
            "vehicle_service_reminder"
        )
        BrowserUtils.openUrl(this, url)
    }

    /**
     * The parameter receives network availability: when online the offline panel is hidden, and
     * when offline it is shown.
     */
    fun showLoading(loading: Boolean) {
        if (loading) {
            binding.offlineTextPanel.visibility = View.INVISIBLE
        } else {
            binding.offlineTextPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Codes other than 31 to 33 change no field but still mark the vehicle modified and save it.
     */
    fun updateVehicleFields(
        code: Int,
        date: String?,
        detailsName: String?,
        detailsNumber: String?,
        detailsPolicy: String?
    ) {
        when (code) {
            // Service
            31 -> {
                vehicle?.serviceDueDate = date
                vehicle?.serviceGarage = detailsName
                vehicle?.servicePhoneNumber = detailsNumber
            }
            // MOT
            32 -> {
                vehicle?.motDueDate= date
                vehicle?.motGarage = detailsName
                vehicle?.motPhoneNumber = detailsNumber
            }
            // Insurance
            33 -> {
                vehicle?.insuranceRenewalDate = date
                vehicle?.insuranceCompany = detailsName
                vehicle?.insurancePhoneNumber = detailsNumber
                vehicle?.insurancePolicyNumber = detailsPolicy
            }
        }
        vehicle?.modified = true
        vehicle?.let { saveVehicle(it) }
    }

    fun saveVehicle(deviceVehicle: VehicleRecord) {
        // The save time is stamped on the record before it is synced.
        deviceVehicle.timestamp = System.currentTimeMillis()
        // When syncVehicle returns null, no callback runs and the activity stays open.
        getViewModelProvider().get(VehicleViewModel::class.java)
            .syncVehicle(deviceVehicle)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(createVehicleListCallback(deviceVehicle))
    }

    /**
     * The purpose argument is not used.
     */
    override fun onDateSelected(date: Long, purpose: Int) {
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleDateFragment) {
            fragment.onDateSelected(date)
        }
    }

    override fun getScreenName(): String = ""
}
