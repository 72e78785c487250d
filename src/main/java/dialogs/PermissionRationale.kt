/*
 * Shows a reason string from its arguments with one Next button. Tapping the button calls
 * onRationaleAccepted on the host activity when that activity implements
 * PermissionRationaleListener, and does nothing otherwise.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import com.dormevio.android.dormevio.R

/**
 * Tells the user why a permission is needed before the system asks for it. Going on tells the
 * host, which then asks.
 */
class PermissionRationale : BaseDialogFragment() {

    interface PermissionRationaleListener {
        fun onRationaleAccepted()
    }

    /**
     * Falls back to an empty name when no tracking name was given.
     */
    override fun getScreenName(): String = arguments?.getString(ARG_TRACKING_NAME).orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
            .setMessage(arguments?.getString(ARG_REASON))
            .setPositiveButton(R.string.next) { _, _ ->
                (activity as? PermissionRationaleListener)?.onRationaleAccepted()
            }
            .create()

    companion object {
        private const val ARG_REASON = "REASON"
        private const val ARG_TRACKING_NAME = "TRACKING_NAME"

        // Stores the reason and the tracking name as arguments, so they are still there after the
        // fragment is recreated.
        @JvmStatic
        fun newInstance(reason: String, trackingName: String) = PermissionRationale().apply {
            arguments = bundleOf(ARG_REASON to reason, ARG_TRACKING_NAME to trackingName)
        }
    }
}
