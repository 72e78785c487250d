/*
 * Shows the details of a vehicle found by an earlier lookup and lets the user email support about
 * it or add it. onCreateView inflates the binding and toolbar. onViewCreated then takes the
 * activity-scoped VehicleViewModel, and bindViewModel fills the fields and attaches both click
 * handlers. Adding runs addVehicle on the io scheduler and delivers the result on the main thread.
 * Success is handed to the host activity, and failure shows a toast.
 */
package app.vehicle.ui

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.base.TrackedFragment
import app.databinding.ConfirmVehicleBinding
import app.model2.VehicleRecord
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.utils.CommonUtils
import vehicle.viewmodel.VehicleViewModel

class VehicleConfirmFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Set in onCreateView. bindViewModel and every handler read it, so none of them may run before
     * the view exists.
     */
    lateinit var binding: ConfirmVehicleBinding
    /**
     * Assigned only when the view model has a result. The email and add handlers are attached in
     * that same branch, so they never see it unset.
     */
    lateinit var vehicle: VehicleFindResult

    override fun getAnalyticsScreen(): String = "vehicle - add vehicle - confirm screen"

    /**
     * Also registers this fragment as the menu handler, so onMenuItemSelected receives toolbar
     * items.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ConfirmVehicleBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            setupToolbar(it, binding.toolBar, getString(R.string.confirm_vehicle), 0)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModelProvider(requireActivity())?.let {
            bindViewModel(it[VehicleViewModel::class.java])
        }
    }

    fun bindViewModel(vehicleViewModel: VehicleViewModel) {
        // With no stored result, no fields are filled and neither button gets a handler.
        vehicleViewModel.getVehicleResult()?.also { vehicleFindResult ->
            vehicle = vehicleFindResult
            binding.makeTextView.text = vehicle.getExperianInfo()?.getMake()
            binding.modelTextView.text = vehicle.getExperianInfo()?.getModel()
            binding.yearTextView.text = vehicle.getExperianInfo()?.getYearOfManufacture().toString()
            binding.colourTextView.text = vehicle.getExperianInfo()?.getColor()
            binding.regTextView.text = vehicle.getExperianInfo()?.getVehicleReg()
            binding.emailUsPostfixTextView.setOnClickListener { sendConfirmationEmail() }
            binding.buttonAddVehicle.apply {
                isClickable = true
                setOnClickListener { submitVehicle(vehicle) }
            }
        }
    }

    private fun sendConfirmationEmail() {
        // The lowercased link text is sent as the tracking label.
        val email = binding.emailUsPostfixTextView.text.toString().lowercase()
        trackInteraction("vehicle", "add vehicle", "vehicle details - email us",
                         "vehicle add vehicle - confirm : vehicle details - email us", email)
        CommonUtils.sendVehicleProcessEmail(requireActivity(),
                                            getString(R.string.android_app_support) + " - " + getString(
                                                    R.string.vehicle_query
                                            ), vehicle.getExperianInfo()?.getVehicleReg(),
                                            vehicle.getExperianInfo()?.getMake(),
                                            vehicle.getExperianInfo()?.getModel()
        )
    }

    private fun submitVehicle(vehicle: VehicleFindResult) {
        // Prevents a second tap from sending a duplicate add request while this one is pending.
        binding.buttonAddVehicle.isClickable = false
        val confirm = binding.buttonAddVehicle.text.toString().lowercase()
        trackInteraction("vehicle", "add vehicle", "vehicle details - add this vehicle",
                         "vehicle add vehicle - confirm : vehicle details - add this vehicle", confirm
        )
        // isVisible is read when the result arrives, not at submission. A result that reaches a
        // hidden fragment is therefore dropped.
        activity?.let { activity ->
            fragmentViewModel[VehicleViewModel::class.java].addVehicle(
                vehicle
            ).subscribeOn(
                io.reactivex.rxjava3.schedulers.Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({ vehicleRecord ->
                returnVehicle(isVisible, activity, vehicleRecord)
            }) { showError(isVisible) }
        }
    }

    fun returnVehicle(
        isVisible: Boolean, fragmentActivity: FragmentActivity, data: VehicleRecord
    ) {
        // Precondition: the host must be an AddVehicleActivity, or this cast throws.
        if (isVisible) {
            (fragmentActivity as AddVehicleActivity).saveNewVehicle(data)
        }
    }

    fun showError(isVisible: Boolean) {
        // Only a visible fragment re-enables the button. After a hidden failure, the button stays
        // unclickable until bindViewModel runs again.
        if (isVisible) {
            showToast(getString(R.string.error_sth_went_wrong))
            binding.buttonAddVehicle.isClickable = true
        }
    }

    fun showToast(errorMessage: String) {
        activity?.let {
            Toast.makeText(it.applicationContext, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home item is reported as handled even when the fragment is not added; only
                // the pop is skipped.
                if (isAdded) {
                    parentFragmentManager.popBackStack()
                }
                true
            }

            else -> false
        }
    }

    companion object {
        /**
         * Takes no arguments, because the vehicle comes from the view model.
         */
        fun newInstance() = VehicleConfirmFragment()
    }
}
