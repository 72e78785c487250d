/*
 * Asks the user which kind of road the breakdown is on and routes them onward from that answer.
 * onCreateView puts the label of a BreakdownLocation on each of the four radio buttons and stores
 * that value in the button's tag. onRoadTypeChanged reads the tag back into selectedLocationType
 * whenever the group's selection changes. On confirm, proceedWithRoadType either stacks
 * BreakdownLaneFragment for the two carriageway types, or records the location's override code in
 * the stored breakdown task and starts the vehicle or fault screen. With no selection, or no host
 * activity in the carriageway case, it shows an error and switches the radios to the error tint.
 */
package app.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.CompoundButtonCompat
import app.base.TrackedFragment
import app.databinding.FragmentBreakdownConfirmRoadBinding
import breakdown.BreakdownTaskStore
import breakdown.BreakdownLauncher.BreakdownLocation
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.TextHelper
import java.util.Locale

class BreakdownConfirmRoadFragment : TrackedFragment() {

    /**
     * Null until a radio button is checked; proceedWithRoadType treats null as an unanswered
     * question and takes the error path.
     */
    private var selectedLocationType: BreakdownLocation? = null

    /**
     * Assigned in onCreateView, so updateRadioTints and setErrorVisible must not run before the
     * view is created.
     */
    lateinit var binding: FragmentBreakdownConfirmRoadBinding

    override fun getAnalyticsScreen() = "breakdown - confirm road"

    companion object {

        fun newInstance(): BreakdownConfirmRoadFragment {
            return BreakdownConfirmRoadFragment()
        }
    }

    private fun proceedWithRoadType() {
        selectedLocationType?.let { location ->
            val analyticsValue = location.label.lowercase(Locale.UK)
            trackInteraction(
                "breakdown",
                "location - confirm road type",
                analyticsValue,
                "breakdown - confirm road : $analyticsValue",
                analyticsValue
            )

            // Only the single and dual carriageway labels count as dangerous; motorway and
            // somewhere-else go straight to the task update below.
            val isDangerous =
                location.label == BreakdownLocation.SINGLE_CARRIAGE_WAY.label ||
                    location.label == BreakdownLocation.DUAL_CARRIAGE_WAY.label

            if (isDangerous) {
                // Without an activity to host the fragment, fall through to the error state
                val committed = activity?.supportFragmentManager?.beginTransaction()?.replace(
                    R.id.breakdownDangerousLocationFragmentContainer,
                    BreakdownLaneFragment.newInstance(location.label)
                )?.addToBackStack(BreakdownLaneFragment::class.java.simpleName)?.commit()
                // commit() returns an Int, so null here means the activity or its fragment manager
                // was null; only then does the dangerous branch fall through to the error below.
                if (committed != null) {
                    return
                }
            } else {
                // Load, change and save the stored task so the next activity reads the chosen
                // code; for example MOTOR_WAY writes its overrideCode, then opens the vehicle or
                // fault screen.
                val task = BreakdownTaskStore.loadTask(activity)
                task.selectedBreakDownType = location.overrideCode
                BreakdownTaskStore.saveTask(activity, task)

                // Without a vehicle registration, pick the vehicle first;
                // otherwise go straight to fault selection.
                if (TextHelper.isNullOrEmpty(task.vehicle?.registration)) {
                    startActivity(Intent(activity, BreakdownVehicleActivity::class.java))
                } else {
                    startActivity(Intent(activity, BreakdownFaultActivity::class.java))
                }
                return
            }
        }

        // Confirm road type error
        trackError(
            "breakdown",
            "location - confirm road type",
            "breakdown",
            "breakdown",
            "confirm what type of road you are on"
        )
        // Reached when nothing was selected or the lane screen could not be shown: reveal the
        // message, give all four radios the rubine tint and clear every check.
        setErrorVisible(true)
        updateRadioTints(false)
        binding.singleCarriageRadio.isChecked = false
        binding.dualCarriageRadio.isChecked = false
        binding.motorwayRadio.isChecked = false
        binding.somewhereRadio.isChecked = false
    }

    /**
     * The clicked view is not used; confirmation depends only on selectedLocationType.
     */
    private fun onConfirmClick(view: View) {
        proceedWithRoadType()
    }

    private fun onRoadTypeChanged(group: RadioGroup, checkedId: Int) {
        // Any change of selection undoes the error state set by proceedWithRoadType, hiding the
        // text and restoring the aqua tint.
        setErrorVisible(false)
        updateRadioTints(true)
        val checkedRadioButton = group.findViewById<View>(checkedId) as RadioButton
        val checked = checkedRadioButton.isChecked
        // The tag holds the BreakdownLocation set in onCreateView, so the choice is read from the
        // button itself rather than mapped from its id.
        val location = checkedRadioButton.tag as BreakdownLocation
        selectedLocationType = location
        // When the button is checked, the binding view for the matching id is set checked as well;
        // an id matching none of the four cases changes nothing here.
        if (checked) {
            when (checkedRadioButton.id) {
                R.id.radioButtonSingleCarriage -> {
                    binding.singleCarriageRadio.isChecked = true
                }
                R.id.radioButtonDualCarriage -> {
                    binding.dualCarriageRadio.isChecked = true
                }
                R.id.radioButtonMotorway -> {
                    binding.motorwayRadio.isChecked = true
                }
                R.id.radioButtonSomewhere -> {
                    binding.somewhereRadio.isChecked = true
                }
            }
        }
    }

    /**
     * true gives the aqua secondary tint for the normal state, false the rubine tint for the error
     * state; the same list goes on all four radios.
     */
    fun updateRadioTints(selected: Boolean) {
        val tintList = if (selected) {
            CommonUtils.createAquaSecondaryTint(activity)
        } else {
            CommonUtils.createRubineTint(activity)
        }

        CompoundButtonCompat.setButtonTintList(binding.singleCarriageRadio, tintList)
        CompoundButtonCompat.setButtonTintList(binding.dualCarriageRadio, tintList)
        CompoundButtonCompat.setButtonTintList(binding.motorwayRadio, tintList)
        CompoundButtonCompat.setButtonTintList(binding.somewhereRadio, tintList)
    }

    fun setErrorVisible(visible: Boolean) {
        if (visible) {
            binding.roadErrorText.visibility = View.VISIBLE
        } else {
            binding.roadErrorText.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentBreakdownConfirmRoadBinding.inflate(inflater, container, false)
        binding.roadErrorText.text = String.format(Locale.UK, getString(R.string.confirm_road_error))

        // Each button shows its location's label and carries the location itself as a tag for
        // onRoadTypeChanged to read.
        binding.singleCarriageRadio.text = BreakdownLocation.SINGLE_CARRIAGE_WAY.label
        binding.singleCarriageRadio.tag = BreakdownLocation.SINGLE_CARRIAGE_WAY

        binding.dualCarriageRadio.text = BreakdownLocation.DUAL_CARRIAGE_WAY.label
        binding.dualCarriageRadio.tag = BreakdownLocation.DUAL_CARRIAGE_WAY

        binding.motorwayRadio.text = BreakdownLocation.MOTOR_WAY.label
        binding.motorwayRadio.tag = BreakdownLocation.MOTOR_WAY

        binding.somewhereRadio.text = BreakdownLocation.SOMEWHERE_ELSE.label
        binding.somewhereRadio.tag = BreakdownLocation.SOMEWHERE_ELSE

        // Start in the normal tint; only a failed confirm switches to rubine.
        updateRadioTints(true)

        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.roadRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRoadTypeChanged(group, checkedId)
        }
        return binding.root
    }
}
