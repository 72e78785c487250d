/*
 * Starts the breakdown flow. The given vehicle is first written into the persisted breakdown task.
 * A vehicle on the account then leads to an analytics event and one of two screens, while any
 * other case offers a call dialog instead. The enum lists places a breakdown can happen, each with
 * a display label and an override code.
 */
package breakdown

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.model2.VehicleRecord
import app.ui.dialog.CallBreakdownDialog
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.overrideTransition

object BreakdownLauncher {
    fun launch(
        context: Context,
        vehicleOnAccount: Boolean,
        vehicle: VehicleRecord?
    ) {
        // Loading, setting and saving come before any screen starts, so the next activity reads
        // the task with this vehicle; a null vehicle is stored as null.
        val task = BreakdownTaskStore.loadTask(context)
        task.vehicle = vehicle
        BreakdownTaskStore.saveTask(context, task)
        if (vehicleOnAccount) {
            AnalyticsTracker.trackEvent(
                "breakdown vehicle",
                AnalyticsTracker.buildInteractionData(
                    "breakdown", "vehicle on account", "vehicle", "vehicle on account",
                    "breakdown : vehicle", "vehicle on account"
                ),
                PlayServicesChecker.isHuaweiOnly(context),
                AnalyticsTracker.getAbTestSummary(context)
            )
            // A fault already taken from a warning light skips the fault questions and goes
            // straight to submission.
            if (task.isFaultFromWarningLight) {
                context.startActivity(
                    Intent(
                        context,
                        BreakdownSubmitActivity::class.java
                    )
                )
            } else {
                context.startActivity(
                    Intent(
                        context,
                        BreakdownFaultActivity::class.java
                    )
                )
            }
            // Turns off the transition animation; this cast throws ClassCastException when context
            // is not an AppCompatActivity.
            overrideTransition(context as AppCompatActivity, 0, 0)
        } else {
            val dialog = CallBreakdownDialog.newInstance(
                context.getString(R.string.bss_aa_call_number_advanced_system_off),
                AppPreferences.isHardOfHearingSms()
            )
            // The dialog needs a fragment manager, so with any other context nothing is shown.
            if (context is AppCompatActivity) {
                dialog.show(
                    context.supportFragmentManager, "CALL_AA_BREAKDOWN_ADVANCED_SYSTEM_OFF_DIALOG"
                )
            }
        }
    }

    /**
     * Labels are not unique, as both layby entries read the same, so tell entries apart by
     * constant or overrideCode.
     */
    enum class BreakdownLocation(val label: String, val overrideCode: String) {
        DRIVE_WAY_OR_HOME("Driveway or home", "DRIVE"),
        CAR_PARK("Car park", "CAR_PARK"),
        ON_A_ROAD("On a road", ""),
        SOMEWHERE_ELSE("Somewhere else", ""),
        SINGLE_CARRIAGE_WAY("Single carriageway road", ""),
        DUAL_CARRIAGE_WAY("Dual carriageway road", ""),
        MOTOR_WAY("Motorway", ""),
        SINGLE_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA("Layby or refuge area", "SINGLE_CARRIAGEWAY_LAYBY"),
        DUAL_CARRIAGEWAY_LAY_BY_OR_REFUGE_AREA("Layby or refuge area", "DUAL_CARRIAGEWAY_LAYBY"),
        LANE_1("Lane 1 (on the left)", "NO_OVERRIDE"),
        ANY_OTHER_LIVE_LANE("Any other live lane", "NO_OVERRIDE")
    }
}
