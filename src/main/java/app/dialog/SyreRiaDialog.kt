/*
 * Shows a yes / not-now prompt built with DialogHelper, using a title and message from string
 * resources. Both buttons record the lowercased button text as the answer under the same category
 * and action, then dismiss. Only the positive button also asks the host to run launchSyreRia. That
 * happens only when the host is a VehiclesHomeActivity. screenName adds a fixed suffix to the
 * analytics screen name.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import app.ui2.BaseActivity
import app.maps.DialogHelper
import app.ui.BaseDialog
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import java.util.Locale

class SyreRiaDialog :
    BaseDialog() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DialogHelper(activity)
        // The answer is taken from the button's displayed text, so the tracked value follows the
        // current locale's string. It is lowercased with the default locale.
        dialog.setNegativeButton(R.string.not_now) { v ->
            val answer = dialog.negativeButton.text.toString().lowercase()
            trackInteraction(
                "sb - already implemented",
                "looks like vehicle has smart breakdown",
                answer,
                String.format(
                    Locale.US,
                    "sb - already implemented looks like vehicle has smart breakdown : %s",
                    answer
                ),
                answer
            )
            dismiss()
        }
        // If the host is any other activity, the launch call is skipped and the tap is only
        // tracked and dismissed.
        dialog.setPositiveButton(R.string.yes_button) { v ->
            val answer = dialog.positiveButton.text.toString().lowercase()
            trackInteraction(
                "sb - already implemented",
                "looks like vehicle has smart breakdown",
                answer,
                String.format(
                    Locale.US,
                    "sb - already implemented looks like vehicle has smart breakdown : %s",
                    answer
                ),
                answer
            )
            (activity as? VehiclesHomeActivity)?.launchSyreRia()
            dismiss()
        }
        dialog.setMessage(R.string.smart_dialog_message)
        dialog.setTitle(getString(R.string.smart_breakdown))
        return dialog.create()
    }

    /**
     * Returns an empty string when the host is not a BaseActivity.
     */
    override val screenName: String?
        get() {
            val activity = activity
            return if (activity is BaseActivity) {
                AnalyticsTracker.getScreenNameWithSuffix(
                    activity,
                    "IsSmartActivatedprompt"
                )
            } else ""
        }

    companion object {
        fun newInstance(): SyreRiaDialog = SyreRiaDialog()
    }
}
