/*
 * Shows the MESSAGE argument in an alert with one OK button that dismisses it; newInstance stores
 * the message as that argument.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import com.dormevio.android.dormevio.R

/** Shows a screen's tooltip message; OK closes it. */
class TooltipDialog : BaseDialogFragment() {

    /**
     * Without arguments the message is null, and the alert shows no text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
            .setMessage(arguments?.getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .create()

    companion object {
        private const val ARG_MESSAGE = "MESSAGE"

        @JvmStatic
        fun newInstance(message: String) = TooltipDialog().apply {
            arguments = bundleOf(ARG_MESSAGE to message)
        }
    }
}
