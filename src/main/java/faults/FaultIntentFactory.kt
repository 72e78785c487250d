/*
 * Decides where a breakdown report goes after a fault is picked. It either shows a sheet for a
 * nested choice, or records the fault on the stored breakdown task and returns the screen to start
 * next.
 */
package faults

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.breakdown.dialog.SecondProblemSheet
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultWithMessageActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault

/**
 * The next step of a breakdown report once the member has picked a fault.
 */
object FaultIntentFactory {

    /**
     * A fault with sub-faults opens the sheet of its sub-faults and gives no intent. Any other
     * fault is stored on the task; one with a message goes to the message screen, the rest to
     * the submit screen.
     */
    @JvmStatic
    fun createIntent(activity: AppCompatActivity, fault: Fault): Intent? {
        // A null sub-fault list counts as empty, so a leaf fault may leave it unset. The sheet is
        // shown here, and the null result tells the caller to start no activity.
        if (!fault.faults.isNullOrEmpty()) {
            SecondProblemSheet.newInstance(fault)
                .show(activity.supportFragmentManager, SecondProblemSheet::class.java.simpleName)
            return null
        }
        // The fault's code, description, contact type and link are saved on the task before any
        // intent is returned. They are therefore stored even if the caller never starts the
        // screen.
        val task = BreakdownTaskStore.loadTask(activity)
        task.faultCode = fault.faultCode
        task.faultDescription = fault.description
        task.faultContactType = fault.contactType
        task.faultUrl = fault.url
        BreakdownTaskStore.saveTask(activity, task)
        // Only the message screen receives the fault itself, as a parcelable extra under
        // FAULT_PARCELABLE. The submit screen gets no extras.
        return if (fault.message != null) {
            Intent(activity, BreakdownFaultWithMessageActivity::class.java).putExtra("FAULT_PARCELABLE", fault)
        } else {
            Intent(activity, BreakdownSubmitActivity::class.java)
        }
    }
}
