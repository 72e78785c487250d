/*
 * Looks up the vehicle for the ready connected device found in the membership details, and asks
 * the user to confirm it. onCreateView inflates the binding and installs its toolbar as the action
 * bar. onViewCreated reads the registration, wires the two buttons and subscribes to the view
 * model's lookup. A record with a usable registration fills the detail fields; an error or a blank
 * registration replaces this screen with the error screen. Yes pushes the code-finding screen with
 * the registration, No opens a help dialog, and the toolbar Up arrow pops the back stack.
 */
package app.syreria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.SmartVehicleBinding
import app.dialog.HelpDialog
import app.model2.VehicleRecord
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ConnectedDevice
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import app.activation.FaultDisplayHelper
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.membership.MembershipHelper
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import vehicle.viewmodel.VehicleViewModel

class VehicleConfirmationFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {
    /**
     * Registers this fragment as the menu handler each time the base class asks, so toolbar
     * selections reach onMenuItemSelected; returning true turns the menu on.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * Assigned in onCreateView and read by every other method, so none of them may run before the
     * view exists.
     */
    lateinit var binding: SmartVehicleBinding

    override fun getAnalyticsScreen(): String {
        return "syreria - vehicle confirmation screen"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = SmartVehicleBinding.inflate(inflater, container, false)
        (activity as? SyreRiaActivity)?.apply {
            setSupportActionBar(binding.toolBar)
            supportActionBar?.apply {
                title = ""
                setDisplayHomeAsUpEnabled(true)
                show()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no ready device, vehicleReg is an empty string, and that empty value still goes to
        // the lookup and to both button handlers.
        val device: ConnectedDevice? =
                FaultDisplayHelper.getReadyDevice(MembershipHelper.getMembershipDetails())
        val vehicleReg =
                device?.vrn ?: ""

        binding.yesButton.setOnClickListener {
            onConfirmVehicleClicked(vehicleReg)
        }
        binding.noButton.setOnClickListener {
            onDifferentVehicleClicked(vehicleReg)
        }

        // The lookup runs on the IO scheduler and delivers on the main thread, so the observer
        // callbacks can change views directly.
        fragmentViewModel.get(VehicleViewModel::class.java)
            .fetchVehicle(vehicleReg, MembershipHelper.getMembershipDetails())
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<VehicleRecord> {
                override fun onError(e: Throwable) {
                    // An error is acted on only while the fragment is visible; otherwise the
                    // failure is dropped without any UI change.
                    if (isVisible) {
                        binding.progressBarLayout.visibility = View.GONE
                        showVehicleError()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Shows the spinner and hides the details before any result arrives.
                    binding.progressBarLayout.visibility = View.VISIBLE
                    binding.vehicleFoundLayout.visibility = View.GONE
                }

                override fun onSuccess(record: VehicleRecord) {
                    binding.progressBarLayout.visibility = View.GONE
                    // A null or blank registration counts as not found; for example, a
                    // registration of "  " goes to the error screen instead of showing empty
                    // fields.
                    if (record.registration.isNullOrBlank()) {
                        showVehicleError()
                    } else {
                        showVehicle(record)
                    }
                }


            })
    }

    private fun onConfirmVehicleClicked(vehicleReg: String) {
        trackInteraction(
            "sb - vehicle",
            "is this the right vehicle?",
            "yes",
            "syreria - vehicle confirmation screen : yes",
            "yes"
        )

        // The isAdded check matters because parentFragmentManager throws when the fragment is
        // detached. The back stack entry lets Back return to this screen.
        if (isAdded){
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    FindCodeFragment.newInstance(vehicleReg))
                .addToBackStack(javaClass.simpleName)
                .commit()
        }
    }

    private fun onDifferentVehicleClicked(vehicleReg: String) {
        trackInteraction(
            "sb - vehicle",
            "is this the right vehicle?",
            "no",
            "syreria - vehicle confirmation screen : no",
            "no"
        )

        // The registration is passed to the help dialog along with the localized title, message
        // and email title.
        if (isAdded) {
        val dialog = HelpDialog.newInstance(
            getString(R.string.different_vehicle_title),
            getString(R.string.different_vehicle_message),
            vehicleReg,
            getString(com.dormevio.android.dormevio.R.string.smart_email_title)
        )
            dialog.show(parentFragmentManager, HelpDialog::class.java.simpleName)
        }
    }

    fun showVehicle(vehicle: VehicleRecord) {
        // Make and model are tracked only when the record has them.
        vehicle.makeModel?.let {
            trackEvent("make of car",
                mutableMapOf("car type" to it))
        }
        binding.vehicleFoundLayout.visibility = View.VISIBLE
        // Hides the spinner itself, so a caller that skips onSuccess still ends with only the
        // details showing.
        binding.progressBarLayout.visibility = View.GONE
        binding.regNameText.text = vehicle.registration
        binding.makeText.text = vehicle.make
        binding.modelText.text = vehicle.model
        binding.colourText.text = vehicle.colour
        binding.yearText.text = vehicle.yearOfManufacture.toString()
        binding.fuelText.text = vehicle.fuel
        binding.engineText.text = vehicle.engineSize
    }

    /**
     * Hides both layouts, then swaps in the error screen. Because the swap is on the back stack,
     * popping it recreates this view and onViewCreated runs the lookup again.
     */
    fun showVehicleError(){
        binding.vehicleFoundLayout.visibility = View.GONE
        binding.progressBarLayout.visibility = View.GONE
        if (isAdded){
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    VehicleErrorFragment.newInstance()
                )
                .addToBackStack(javaClass.simpleName)
                .commit()
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // The Up arrow pops one back stack entry and returns true to mark it handled; any
            // other item returns false.
            android.R.id.home -> {
                if (isAdded){
                    parentFragmentManager.popBackStack()
                }
                true
            }
            else -> false
        }
    }

    companion object {
        fun newInstance() = VehicleConfirmationFragment()
    }
}
