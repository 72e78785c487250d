/*
 * Lets the user say where on a single or dual carriageway the broken-down vehicle is, using one
 * radio button per option, then records that choice on the stored breakdown task and moves on.
 * newInstance puts the road type into the arguments. onCreateView reads it back, labels and tags
 * the buttons with BreakdownLocation values, and hides the live-lane option on a single
 * carriageway. Checking a button stores its tagged location in selectedLocationType, and the
 * confirm button passes it to confirmLane, which either saves and navigates or shows the error
 * state. laneLabel, set in onCreateView, appears in every analytics string here.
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
import app.databinding.BreakdownConfirmLaneBinding
import breakdown.BreakdownLauncher
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.TextHelper
import java.util.Locale

class BreakdownLaneFragment : TrackedFragment() {

    /**
     * Assigned in onCreateView; every helper below reads it, so none of them may run before the
     * view is created.
     */
    lateinit var binding: BreakdownConfirmLaneBinding
    private var selectedRoadType: String? = null
    /**
     * Null until the user checks a button, and confirmLane treats null as no answer. Nothing here
     * sets it back to null, so after one check it stays set.
     */
    private var selectedLocationType: BreakdownLauncher.BreakdownLocation? = null
    /**
     * Either "single" or "dual" once onCreateView has run; empty before that.
     */
    private var laneLabel = ""

    /**
     * With a selection, the location's override code is written to the task from
     * BreakdownTaskStore and saved before either activity starts, so the next screen can load it.
     * A null vehicle or a null or empty registration sends the user to BreakdownVehicleActivity;
     * otherwise they go straight to BreakdownFaultActivity.
     */
    private fun confirmLane() {
        if (selectedLocationType != null) {
            // Lower-cased with Locale.UK so the casing does not follow the device locale; the same
            // string is passed three times to the analytics call.
            val firebaseTag = selectedLocationType!!.label.lowercase(Locale.UK)
            trackInteraction("breakdown", "location - confirm lane $laneLabel", firebaseTag, "breakdown - confirm lane $laneLabel : $firebaseTag", firebaseTag)
            val task = BreakdownTaskStore.loadTask(activity)
            task.selectedBreakDownType = selectedLocationType!!.overrideCode
            BreakdownTaskStore.saveTask(activity, task)
            val vehicle = task.vehicle
            val regNumber = vehicle?.registration

            if (TextHelper.isNullOrEmpty(regNumber)) {
                val intent = Intent(activity, BreakdownVehicleActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(activity, BreakdownFaultActivity::class.java)
                startActivity(intent)
            }
        } else {
            // No selection: record the error, show the message, give all four buttons the error
            // tint and leave them unchecked.
            trackError("breakdown", "location - confirm lane $laneLabel", "breakdown", "breakdown", "confirm which lane you are in - $laneLabel")
            setLaneVisible(true)
            applyLaneTint(false)
            binding.refugeAreaRadioButton.isChecked = false
            binding.laneOneRadioButton.isChecked = false
            binding.liveLaneRadioButton.isChecked = false
            binding.somewhereRadioButton.isChecked = false
        }
    }

    private fun onConfirmClick(view: View?) {
        confirmLane()
    }

    /**
     * Any check clears the error state that confirmLane may have set and restores the normal tint.
     * The cast relies on every button in the group carrying a BreakdownLocation tag, which
     * onCreateView and updateRoadTypeLabel set before this listener is attached; a checkedId with
     * no matching view would fail the cast.
     */
    private fun onLaneChecked(group: RadioGroup?, checkedId: Int) {
        setLaneVisible(false)
        applyLaneTint(true)
        val selectedButton = group!!.findViewById<View>(checkedId) as RadioButton
        val isChecked = selectedButton.isChecked
        selectedLocationType = selectedButton.tag as BreakdownLauncher.BreakdownLocation
        // When the checked button's id is one of the four listed ids, the binding field for that
        // option is also marked checked; any other id only updates selectedLocationType.
        if (isChecked) {
            when (selectedButton.id) {
                R.id.radioButtonRefugeArea -> binding.refugeAreaRadioButton.isChecked = true
                R.id.radioButtonLaneOne -> binding.laneOneRadioButton.isChecked = true
                R.id.radioButtonLiveLane -> binding.liveLaneRadioButton.isChecked = true
                R.id.radioButtonSomewhere -> binding.somewhereRadioButton.isChecked = true
            }
        }
    }

     /**
     * Used to uniquely Identify this screen within the app's Analytics
     *
     * @return unique screen name and tag
     */
    override fun getAnalyticsScreen(): String {
        // Example: a single carriageway gives "breakdown - confirm lane single"; before
        // onCreateView sets laneLabel, the name ends in a bare space.
        return "breakdown - confirm lane $laneLabel"
    }

    /**
     * Only the first button depends on road type. An exact match with the SINGLE_CARRIAGE_WAY
     * label picks the single-carriageway lay-by option, and any other string, including "null",
     * picks the dual one. Text and tag are set together so the label shown matches the value
     * stored on confirm.
     */
    fun updateRoadTypeLabel(selectedRoadType: String) {
        when (selectedRoadType) {
            BreakdownLauncher.BreakdownLocation.SINGLE_CARRIAGE_WAY.label -> {
                binding.refugeAreaRadioButton.text =
                    BreakdownLauncher.BreakdownLocation.SINGLE_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA.label
                binding.refugeAreaRadioButton.tag =
                    BreakdownLauncher.BreakdownLocation.SINGLE_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA
            }
            else -> {
                binding.refugeAreaRadioButton.text =
                    BreakdownLauncher.BreakdownLocation.DUAL_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA.label
                binding.refugeAreaRadioButton.tag =
                    BreakdownLauncher.BreakdownLocation.DUAL_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA
            }
        }

    }

    /**
     * true gives the aqua tint for the normal state and false the rubine tint for the error state;
     * all four buttons always share one tint.
     */
    fun applyLaneTint(selected: Boolean) {
        val buttonTint = if (selected) {
            CommonUtils.createAquaSecondaryTint(activity)
        } else {
            CommonUtils.createRubineTint(activity)
        }
        binding.refugeAreaRadioButton.buttonTintList = buttonTint
        binding.laneOneRadioButton.buttonTintList = buttonTint
        binding.liveLaneRadioButton.buttonTintList = buttonTint
        binding.somewhereRadioButton.buttonTintList = buttonTint
    }

    fun setLaneVisible(visible: Boolean) {
        if (visible) {
            binding.breakdownConfirmLaneErrorTextView.visibility = View.VISIBLE
        } else {
            binding.breakdownConfirmLaneErrorTextView.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BreakdownConfirmLaneBinding.inflate(inflater)

        // toString on a null result yields the text "null", so a missing argument falls through to
        // the dual-carriageway set-up below.
        val roadType = arguments?.getString("selectedRoadType").toString()
        selectedRoadType = roadType

        updateRoadTypeLabel(roadType)

        // A single carriageway hides the "any other live lane" option, leaving three choices; the
        // dual case keeps all four visible.
        if (roadType == BreakdownLauncher.BreakdownLocation.SINGLE_CARRIAGE_WAY.label) {
            laneLabel = "single"
            binding.liveLaneRadioButton.visibility = View.GONE
        } else {
            laneLabel = "dual"
        }

        binding.breakdownConfirmLaneErrorTextView.text = String.format(Locale.UK, getString(R.string.confirm_lane_error))

        binding.laneOneRadioButton.text = BreakdownLauncher.BreakdownLocation.LANE_1.label
        binding.laneOneRadioButton.tag = BreakdownLauncher.BreakdownLocation.LANE_1
        binding.liveLaneRadioButton.text = BreakdownLauncher.BreakdownLocation.ANY_OTHER_LIVE_LANE.label
        binding.liveLaneRadioButton.tag = BreakdownLauncher.BreakdownLocation.ANY_OTHER_LIVE_LANE
        binding.somewhereRadioButton.text = BreakdownLauncher.BreakdownLocation.SOMEWHERE_ELSE.label
        binding.somewhereRadioButton.tag = BreakdownLauncher.BreakdownLocation.SOMEWHERE_ELSE
        // Start in the normal state; the listeners are attached last, after every button has its
        // tag.
        applyLaneTint(true)
        binding.confirmLaneButton.setOnClickListener { view -> onConfirmClick(view) }
        binding.laneRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onLaneChecked(
                group,
                checkedId
            )
        }
        return binding.root
    }

    companion object {
        /**
         * The single-carriageway case is only detected when selectedRoad equals that
         * BreakdownLocation label exactly; any other value is treated as dual.
         */
        fun newInstance(selectedRoad: String): BreakdownLaneFragment {

            val args = Bundle()
            args.putString("selectedRoadType", selectedRoad)
            var fragment = BreakdownLaneFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
