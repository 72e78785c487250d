/*
 * Confirmation dialog asking whether to set a reminder, built through DialogHelper with two
 * buttons. "Remind me" calls snooze on the SnoozeViewModel from the fragment's view model
 * provider. Both choices log an interaction, finish the host when it is a SyreRiaActivity, and
 * then dismiss.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import app.activation.SnoozeViewModel
import app.base.BaseDialogFragment
import app.ui2.BaseActivity
import app.maps.DialogHelper
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity

/**
 * Dialog asking the user whether to set a reminder
 */
class SetReminderDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateDialog.
     */
    lateinit var aaDialogBuilder: DialogHelper

    override fun getScreenName(): String {
        // Any host other than a BaseActivity gives an empty screen name.
        return if (activity is BaseActivity) {
            AnalyticsTracker.getScreenNameWithSuffix(activity as BaseActivity, "syreria - set a reminder ")
        } else {
            ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The buttons, message and title must be set before create(), which builds the dialog from
        // them.
        aaDialogBuilder = DialogHelper(activity)
        aaDialogBuilder.setNegativeButton(R.string.no_coma_thanks) { declineReminder() }
        aaDialogBuilder.setPositiveButton(R.string.set_reminder) { acceptReminder() }
        aaDialogBuilder.setMessage(R.string.set_reminder_message)
        aaDialogBuilder.setTitle(getString(R.string.set_reminder_title))
        return aaDialogBuilder.create()
    }

    private fun declineReminder() {
        trackInteraction("sb - already implemented",
                "set a reminder",
                "no thanks",
                "syreria - set a reminder : no thanks",
                "no thanks")
        // Only a SyreRiaActivity host is finished; under any other host the dialog is just
        // dismissed.
        if (activity is SyreRiaActivity) {
            (activity as SyreRiaActivity).finish()
        }
        dismiss()
    }

    private fun acceptReminder() {
        trackInteraction("sb - already implemented",
                "set a reminder",
                "remind me",
                "syreria - set a reminder : remind me",
                "remind me")
        // ViewModelProvider.get returns the instance already held for the provider's scope, or
        // creates one.
        val snoozeViewModel = getViewModelProvider().get(SnoozeViewModel::class.java)
        snoozeViewModel.snooze()

        // The host is finished before the dialog is dismissed, the same order as on decline.
        if (activity is SyreRiaActivity) {
            (activity as SyreRiaActivity).finish()
        }
        dismiss()
    }

    companion object {
        /**
         * Creates a new instance of this dialog
         */
        fun create(): SetReminderDialog {
            return SetReminderDialog()
        }
    }
}
