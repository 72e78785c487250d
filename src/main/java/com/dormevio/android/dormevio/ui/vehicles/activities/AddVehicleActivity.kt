package com.dormevio.android.dormevio.ui.vehicles.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.activation.SnoozeViewModel
import app.databinding.VehicleAddBinding
import app.dialog.SyreRiaDialog
import app.model2.VehicleRecord
import app.vehicle.ui.AddVehicleFragment
import com.google.gson.Gson
import com.dormevio.android.dormevio.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui2.BaseActivity
import app.activation.FaultDisplayHelper
import network2.NetworkViewModel
import app.membership.MembershipHelper

class AddVehicleActivity : BaseActivity() {

    companion object {}

    lateinit var binding: VehicleAddBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehicleAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // subscribe to the network state
        getViewModelProvider().get(NetworkViewModel::class.java).getNetworkState()
            .observe(this) { networkAvailable ->
                showLoading(loading = networkAvailable)
            }

        if (supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) == null) {
            // create fragment
            val fragment: Fragment = AddVehicleFragment.create()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.vehicle_fragment_container, fragment).commit()
        }
    }

    override fun getScreenName(): String = ""

    fun showLoading(loading: Boolean) {
        if (loading) {
            // The offline panel shows only when false is passed, which is when the network state
            // is unavailable.
            binding.offlineTextPanel.visibility = View.INVISIBLE
        } else {
            binding.offlineTextPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the new vehicle to the caller, first offering the smart breakdown dialog when eligible.
     * @param newVehicle The new vehicle
     */
    fun saveNewVehicle(newVehicle: VehicleRecord) {
        // The snooze flag is checked only when the signed-in details and registration qualify for
        // smart breakdown.
        // The result is set before the flag lookup; the screen closes when the dialog goes, or at once
        // when none is to be shown.
        setResult(RESULT_OK,
            Intent().putExtra(AddOrViewReminderActivity.EXTRA_VEHICLE, Gson().toJson(newVehicle))
            .putExtra("requestCode", 21)
        )
        if (FaultDisplayHelper.hasReadyDevice(MembershipHelper.getMembershipDetails(), newVehicle.registration)) {
            getViewModelProvider().get(SnoozeViewModel::class.java).observeFlag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(showDialog: Boolean) {
                        if (showDialog && !supportFragmentManager.isStateSaved) {
                            val dialogFragment = SyreRiaDialog.newInstance()
                            dialogFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                                if (event == Lifecycle.Event.ON_DESTROY && !isChangingConfigurations) finish()
                            })
                            dialogFragment.show(supportFragmentManager, SyreRiaDialog::class.java.simpleName)
                        } else {
                            finish()
                        }
                    }

                    // A failed flag lookup shows no dialog; the screen closes with the result set above.
                    override fun onError(e: Throwable) {
                        finish()
                    }
                })
        } else {
            finish()
        }
    }
}
