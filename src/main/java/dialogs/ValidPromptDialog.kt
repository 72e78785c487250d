/*
 * Shows the MESSAGE argument with one OK button that dismisses the dialog, and reports the
 * TRACKING_NAME argument as its screen name.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import com.dormevio.android.dormevio.R

/** Tells the user that the breakdown already reported is still in progress; OK closes it. */
class ValidPromptDialog : BaseDialogFragment() {

    /**
     * An empty string when no tracking name was given or there are no arguments.
     */
    override fun getScreenName(): String = arguments?.getString(ARG_TRACKING_NAME).orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
            .setMessage(arguments?.getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .create()

    companion object {
        private const val ARG_MESSAGE = "MESSAGE"
        private const val ARG_TRACKING_NAME = "TRACKING_NAME"

        // Both values go into arguments, so they are read back the same way after the fragment is
        // recreated.
        @JvmStatic
        fun newInstance(message: String, trackingName: String) = ValidPromptDialog().apply {
            arguments = bundleOf(ARG_MESSAGE to message, ARG_TRACKING_NAME to trackingName)
        }
    }
}
