/*
 * Shows connected-device health for the vehicle selected in the activity-scoped VehicleViewModel.
 * Each selection change runs updateDeviceStatus, which looks up the member's device by
 * registration. No device or an unrecognised status hides the whole view, "READY" shows an
 * activation card, and "ACTIVE" resets the tiles and asks VehicleStatusViewModel to refresh. That
 * view model's status or error then drives showBatteryHealth and showFaults, which tint the icons
 * and cache batteryStatus, faults and warningLights. The tile click handlers pass those cached
 * values on to the detail activities.
 */
package app.vehicle.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.activation.FaultDisplayHelper
import app.activation.VehicleStatusViewModel
import app.base.TrackedFragment
import app.databinding.VehicleSmartBinding
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaBatteryStatusActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaGuideActivity
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.TextHelper
import network2.ErrorMessages
import vehicle.viewmodel.VehicleViewModel
import java.util.Locale

class VehicleDetailsFragment2 : TrackedFragment() {
    companion object {
    }

    lateinit var binding: VehicleSmartBinding
    /**
     * Cached from the latest known battery status, reset to "unknown" whenever an ACTIVE device is
     * shown, and sent on by openBatteryStatus.
     */
    private var batteryStatus: String? = null
    /**
     * Fault and warning-light lists from the latest status; they are reset to empty on ACTIVE and
     * handed to SyreRiaFaultsActivity by openFaults.
     */
    private var faults: List<SmartFault>? = null
    private var warningLights: List<SmartFault>? = null

    override fun getAnalyticsScreen(): String = "vehicle details screen"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = VehicleSmartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // re-check the device while hidden or still waiting for activation
        if (view?.visibility == View.GONE || binding.cardActivateDevice.visibility == View.VISIBLE) {
            viewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
                .selectedVehicle.value?.let { updateDeviceStatus(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every change of the selected vehicle logs its makeModel, when present, and re-evaluates
        // which card to show.
        viewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
            .selectedVehicle.observe(viewLifecycleOwner) { vehicle ->
                vehicle.makeModel?.run {
                    trackInteraction("sb - car health", "car health", this, "your vehicle : $this", this)
                }
                updateDeviceStatus(vehicle)
            }

        // Starts hidden; only updateDeviceStatus makes it visible, once a READY or ACTIVE device
        // is found.
        view.isGone = true

        viewModelProvider().get(VehicleStatusViewModel::class.java).run {
            vehicleStatus.observe(viewLifecycleOwner) { vehicleStatus ->
                binding.urgentMessageTextView.isGone = true
                showBatteryHealth(vehicleStatus.batteryHealth)
                // The flag is true when batteryStatus is null or empty, and then the faults tile
                // shows pending whatever the lists contain.
                showFaults(
                    vehicleStatus.faults,
                    vehicleStatus.warningLights,
                    vehicleStatus.batteryHealth.batteryStatus.isNullOrEmpty()
                )
            }

            // On an error both tiles fall back: a default BatteryHealth goes through the usual
            // battery path, and passing true puts the faults tile into pending.
            viewModelProvider().get(VehicleStatusViewModel::class.java).error.observe(viewLifecycleOwner) {
                ErrorMessages.showError(view, it)
                showBatteryHealth(BatteryHealth())
                showFaults(arrayListOf(), arrayListOf(), true)
            }
        }
    }

    /**
     * Decides between hidden, activation card and active tiles from the device's status string,
     * which is compared case-sensitively.
     */
    internal fun updateDeviceStatus(vehicle: VehicleRecord?) {
        val membershipDetails = MembershipHelper.getMembershipDetails()
        // A null vehicle gives a null device, so the view is hidden.
        val connectedDevice = vehicle?.let {
            FaultDisplayHelper.findDeviceForVehicle(membershipDetails, vehicle.registration)
        }
        when {
            connectedDevice == null -> view?.isGone = true
            connectedDevice.status == "READY" -> {
                view?.isVisible = true
                binding.activatedView.isGone = true
                binding.cardActivateDevice.isVisible = true
                binding.cardActivateDevice.setOnClickListener {
                    trackInteraction(
                        "sb - car health",
                        "car health",
                        "activate device",
                        "your vehicle : activate device",
                        "activate device"
                    )
                    startActivity(Intent(activity, SyreRiaActivity::class.java))
                }
            }

            connectedDevice.status == "ACTIVE" -> {
                view?.isVisible = true
                binding.activatedView.isVisible = true
                binding.cardActivateDevice.isGone = true
                binding.faultStatusTextView.text = ""
                binding.batteryStatusTextView.text = ""
                binding.urgentMessageTextView.isGone = true
                // Resetting the cache means a tap before the refresh answers sends "unknown" and
                // empty lists.
                batteryStatus = "unknown"
                faults = emptyList()
                warningLights = emptyList()
                binding.batteryView.setOnClickListener { openBatteryStatus() }
                binding.faultsView.setOnClickListener { openFaults() }
                binding.guideView.setOnClickListener { openGuide() }
                // vehicle is non-null here because connectedDevice is only computed for a non-null
                // vehicle. A null membership number is sent as an empty string.
                viewModelProvider().get(VehicleStatusViewModel::class.java).refreshVehicleStatus(
                    membershipDetails.membershipNo ?: "", vehicle!!.registration
                )
            }

            else -> view?.isGone = true
        }
    }

    /**
     * Turns off the resume-time tracking in TrackedFragment; this fragment logs through
     * trackInteraction when the selected vehicle changes.
     */
    override fun shouldTrackOnResume() = false

    /**
     * The action label carries the cached status, for example "battery low", or "battery unknown"
     * before any known status has arrived.
     */
    internal fun openBatteryStatus() {
        trackInteraction(
            "sb - car health",
            "car health",
            "battery $batteryStatus",
            "your vehicle : battery",
            "battery"
        )
        startActivity(
            Intent(activity, SyreRiaBatteryStatusActivity::class.java).putExtra(
                "batteryStatus", batteryStatus
            )
        )
    }

    /**
     * Nothing opens when there is no activity or no selected vehicle; null cached lists are sent
     * as empty lists.
     */
    private fun openFaults() {
        trackInteraction(
            "sb - car health",
            "car health",
            "faults ${binding.faultStatusTextView.text.toString().lowercase(Locale.UK)}",
            "your vehicle : faults",
            "faults"
        )
        activity?.let { activity ->
            viewModelProvider(activity).get(VehicleViewModel::class.java)
                .selectedVehicle?.value?.let { vehicle ->
                    startActivity(
                        SyreRiaFaultsActivity.newIntent(
                            activity, this.faults ?: listOf(), this.warningLights ?: listOf(), vehicle
                        )
                    )
                }
        }
    }

    /**
     * Passes only the registration as "vehicleReg"; without a selected vehicle nothing is started.
     */
    internal fun openGuide() {
        trackInteraction(
            "sb - car health", "car health", "guide", "your vehicle : guide", "guide"
        )
        viewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
            .selectedVehicle?.value?.let { vehicleReg ->
                startActivity(
                    Intent(activity, SyreRiaGuideActivity::class.java).putExtra(
                        "vehicleReg", vehicleReg.registration
                    )
                )
            }

    }

    /**
     * Matches the status case-insensitively, so "LOW" becomes "low" and gives an orange icon, an
     * orange border and the urgent message. "bad" gives rubine with a red border, "good" gives
     * green with no border, and anything else shows grey pending. batteryStatus is only updated
     * for the three known values, so an unknown status keeps the previous cached value.
     */
    internal fun showBatteryHealth(vehicleHealth: BatteryHealth) {
        val color: Int
        val background: Drawable?
        if (!TextHelper.isNullOrEmpty(vehicleHealth.batteryStatus)) {
            when (vehicleHealth.batteryStatus?.lowercase(Locale.UK)) {
                "good" -> {
                    background = null
                    color = R.color.green
                    binding.batteryStatusTextView.text = getString(R.string.battery_good_title)
                    batteryStatus = vehicleHealth.batteryStatus
                }

                "low" -> {
                    color = R.color.tracking_time_orange
                    background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.background_border_orange_background_white,
                        activity?.theme
                    )
                    binding.urgentMessageTextView.isVisible = true
                    binding.batteryStatusTextView.text = getString(R.string.battery_poor_title)
                    batteryStatus = vehicleHealth.batteryStatus
                }

                "bad" -> {
                    color = R.color.technical_rubine
                    background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.background_border_red_background_white,
                        activity?.theme
                    )
                    binding.urgentMessageTextView.isVisible = true
                    binding.batteryStatusTextView.text = getString(R.string.battery_critical_title)
                    batteryStatus = vehicleHealth.batteryStatus
                }

                else -> {
                    color = R.color.secondary_k80
                    background = null
                    binding.batteryStatusTextView.text = getString(R.string.pending)
                }
            }
        } else {
            color = R.color.secondary_k80
            background = null
            binding.batteryStatusTextView.text = getString(R.string.pending)
        }

        binding.batteryBackgroundBorder.background = background
        // mutate() gives this icon its own drawable state, so the tint below does not carry over
        // to other uses of ic_battery.
        val batteryImageView =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_battery, activity?.theme)!!.mutate()

        binding.batteryImageView.setImageDrawable(
            MapMarkerUtils.tintDrawable(
                batteryImageView,
                ContextCompat.getColor(
                    requireActivity(),
                    color
                )
            )
        )
    }

    /**
     * When noVehicleHealth is true, the lists are not cached and the border is left unchanged;
     * only the text and the grey tint change. Otherwise the count is warning lights plus faults,
     * so 1 warning light and 2 faults give 3, shown in red through the detected string.
     */
    internal fun showFaults(
        faults: List<SmartFault>, warningLights: List<SmartFault>, noVehicleHealth: Boolean
    ) {
        val faultImageView = ResourcesCompat.getDrawable(resources, R.drawable.ic_fault, requireActivity().theme)!!.mutate()
        val color: Int
        if (!noVehicleHealth) {
            this.faults = faults
            this.warningLights = warningLights
            val faultDetails = StringBuilder()
            val background: Drawable?

            val faultCount = warningLights.size + (this.faults?.size ?: 0)
            if (faultCount == 0) {
                background = null
                color = R.color.green
                faultDetails.append(getString(R.string.not_detected))
            } else {
                color = R.color.technical_rubine
                binding.urgentMessageTextView.isVisible = true
                background = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.background_border_red_background_white
                )
                // The detected string must contain a format placeholder for the count.
                faultDetails.append(getString(R.string.detected).format(faultCount))
            }
            binding.faultBackgroundBorder.background = background
            binding.faultStatusTextView.text = faultDetails
        } else {
            binding.faultStatusTextView.setText(R.string.pending)
            color = R.color.secondary_k80
        }

        binding.faultsImageView.setImageDrawable(
            MapMarkerUtils.tintDrawable(
                faultImageView,
                ContextCompat.getColor(
                    requireActivity(), color
                )
            )
        )
    }
}
