/*
 * Asks where the vehicle broke down from four radio choices, then either opens a road follow-up
 * screen or records the choice on the breakdown task and goes on. onCreateView labels and tags
 * each button with a BreakdownLocation and wires up the group and the confirm button. Checking a
 * button stores its tagged location in selectedLocationType, and the confirm button passes it to
 * confirmLocation. An on-road choice swaps BreakdownConfirmRoadFragment into the container, and
 * any other choice is saved before an activity starts. With no choice, the error state is shown
 * instead.
 */
package app.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.base.TrackedFragment
import app.databinding.BreakLocationConfirmBinding
import breakdown.BreakdownLauncher
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.TextHelper
import java.util.Locale

class BreakdownLocationFragment : TrackedFragment() {

    /**
     * Assigned in onCreateView, which must run before any helper that touches the views.
     */
    lateinit var binding: BreakLocationConfirmBinding
    /**
     * Null until a button is checked; nothing here clears it afterwards.
     */
    private var selectedLocationType: BreakdownLauncher.BreakdownLocation? = null

    /**
     * A fixed name: unlike the lane screen, it includes no road type.
     */
    override fun getAnalyticsScreen(): String {
        return "type of location"

    }

    /**
     * Shown by confirmLocation when nothing is chosen and hidden again by the next check.
     */
    fun setErrorVisible(visible: Boolean) {
        if (visible) {
            binding.breakLocTypeErrorText.visibility = View.VISIBLE
        } else {
            binding.breakLocTypeErrorText.visibility = View.GONE
        }
    }

    /**
     * true gives the aqua tint for the normal state and false the rubine tint for the error state;
     * all four buttons always take the same one.
     */
    fun applyLocationTint(selected: Boolean) {
        val buttonTint = if (selected) {
            CommonUtils.createAquaSecondaryTint(activity)
        } else {
            CommonUtils.createRubineTint(activity)
        }
        binding.driveWayHomeRadioButton.buttonTintList = buttonTint
        binding.carParkRadioButton.buttonTintList = buttonTint
        binding.onRoadRadioButton.buttonTintList = buttonTint
        binding.somewhereRadioButton.buttonTintList = buttonTint
    }

    /**
     * The elvis operator tests the value of the whole let block, not just selectedLocationType.
     * The else branch yields Unit, while the road branch yields the nullable result of the
     * safe-call commit chain.
     */
    private fun confirmLocation() {
        selectedLocationType?.let { locationType ->
            val firebaseTag = locationType.label.lowercase(Locale.UK)
            trackInteraction("breakdown", "location type radio button click", firebaseTag, "breakdown - location type : $firebaseTag", firebaseTag)

            //confirm breakdown location type
            when {
                // Matching compares labels, not enum identity, so any location whose label equals
                // the ON_A_ROAD label takes this branch.
                locationType.label == BreakdownLauncher.BreakdownLocation.ON_A_ROAD.label -> {
                    // The task is left unchanged here. BreakdownConfirmRoadFragment is shown in
                    // breakdownDangerousLocationFragmentContainer and added to the back stack
                    // under its simple name.
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.breakdownDangerousLocationFragmentContainer, BreakdownConfirmRoadFragment.newInstance())
                        ?.addToBackStack(BreakdownConfirmRoadFragment::class.java.simpleName)?.commit()
                }

                else -> {
                    // The override code is saved before either activity starts, so the next screen
                    // loads the updated task.
                    val task = BreakdownTaskStore.loadTask(activity)

                    task.selectedBreakDownType = locationType.overrideCode
                    BreakdownTaskStore.saveTask(activity, task)

                    val vehicle = task.vehicle
                    val regNumber = vehicle?.registration

                    // A null vehicle or a null or empty registration leads to
                    // BreakdownVehicleActivity first; a known registration goes straight to
                    // BreakdownFaultActivity.
                    if (TextHelper.isNullOrEmpty(regNumber)) {
                        var intent = Intent(activity, BreakdownVehicleActivity::class.java)
                        startActivity(intent)
                    } else {
                        var intent = Intent(activity, BreakdownFaultActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

        } ?: run {
            // also reached when the road screen could not be committed
            trackError("breakdown", "location type radio button click",  "breakdown", "breakdown location type", "confirm the location of the vehicle")
            // Error state: the message is shown and every button is tinted rubine and left
            // unchecked until the user picks one.
            setErrorVisible(true)
            applyLocationTint(false)
            binding.driveWayHomeRadioButton.isChecked = false
            binding.carParkRadioButton.isChecked = false
            binding.onRoadRadioButton.isChecked = false
            binding.somewhereRadioButton.isChecked = false
        }
    }

    private fun onNextClick(view: View?) {
        confirmLocation()
    }

    /**
     * Each check undoes the error state and stores the tagged location. The cast assumes the
     * checked id maps to a tagged RadioButton in the group; all four are tagged in onCreateView
     * before this listener is attached.
     */
    private fun onLocationChecked(group: RadioGroup?, checkedId: Int) {
        setErrorVisible(false)
        applyLocationTint(true)
        val selectedButton = group!!.findViewById<View>(checkedId) as RadioButton
        val isChecked = selectedButton.isChecked
        selectedLocationType = selectedButton.tag as BreakdownLauncher.BreakdownLocation
        // For the four known ids, the matching binding field is also marked checked; any other id
        // only updates selectedLocationType.
        if (isChecked) {
            when (selectedButton.id) {
                R.id.radioBtnOnRoad -> binding.onRoadRadioButton.isChecked = true
                R.id.radioBtnCarPark -> binding.carParkRadioButton.isChecked = true
                R.id.radioBtnDriveWayHome -> binding.driveWayHomeRadioButton.isChecked = true
                R.id.radioBtnSomewhere -> binding.somewhereRadioButton.isChecked = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated against the container without attaching it, so the root can be returned to the
        // fragment system.
        binding = BreakLocationConfirmBinding.inflate(inflater, container, false)

        binding.breakLocTypeErrorText.text = String.format(Locale.UK, getString(R.string.confirm_loc))

        // Text and tag come from the same BreakdownLocation, so the label the user sees matches
        // the value confirmLocation stores.
        binding.driveWayHomeRadioButton.text = BreakdownLauncher.BreakdownLocation.DRIVE_WAY_OR_HOME.label
        binding.driveWayHomeRadioButton.tag = BreakdownLauncher.BreakdownLocation.DRIVE_WAY_OR_HOME
        binding.carParkRadioButton.text = BreakdownLauncher.BreakdownLocation.CAR_PARK.label
        binding.carParkRadioButton.tag = BreakdownLauncher.BreakdownLocation.CAR_PARK
        binding.onRoadRadioButton.text = BreakdownLauncher.BreakdownLocation.ON_A_ROAD.label
        binding.onRoadRadioButton.tag = BreakdownLauncher.BreakdownLocation.ON_A_ROAD
        binding.somewhereRadioButton.text = BreakdownLauncher.BreakdownLocation.SOMEWHERE_ELSE.label
        binding.somewhereRadioButton.tag = BreakdownLauncher.BreakdownLocation.SOMEWHERE_ELSE
        // Normal tint first; the listeners are attached only after every button has its tag.
        applyLocationTint(true)
        binding.confirmButton.setOnClickListener { view -> onNextClick(view) }
        binding.locTypeRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onLocationChecked(
                group,
                checkedId
            )
        }

        return binding.root
    }

    companion object {

        /**
         * Takes no arguments; the screen needs no input from its caller.
         */
        fun newInstance(): BreakdownLocationFragment {
            val fragment = BreakdownLocationFragment()
            return fragment
        }
    }
}
