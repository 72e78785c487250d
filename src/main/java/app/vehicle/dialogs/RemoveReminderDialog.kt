/*
 * Shows a confirmation dialog for removing a vehicle reminder. newInstance stores the request code
 * in the arguments. onCreateDialog looks up the listener, inflates the layout and lets
 * ReminderHolder turn the code into a reminder label and wire both buttons. Remove passes the code
 * to the listener before dismissing, and both buttons call trackInteraction with that label.
 */
package app.vehicle.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.databinding.DialogRemoveReminderBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity

class RemoveReminderDialog : BaseDialogFragment() {

    interface RemoveListener {
        fun onRemoveReminder(requestCode: Int)
    }

    lateinit var binding: DialogRemoveReminderBinding
    private var reminderHolder: ReminderHolder? = null
    private var listener: RemoveListener? = null

    override fun getScreenName(): String {
        return "vehicle screen_remove reminder prompt"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is only set when the dialog is hosted by VehiclesHomeActivity, and it is
        // the fragment in the vehicle container; otherwise Remove only dismisses. The cast throws
        // if that fragment does not implement RemoveListener.
        if (activity is VehiclesHomeActivity) {
            listener =
                requireActivity().supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
                        as RemoveListener?
        }
        // A missing argument reads as 0, which matches no case in bind.
        val requestCode = requireArguments().getInt("requestCode")
        binding = DialogRemoveReminderBinding.inflate(LayoutInflater.from(context))
        reminderHolder = ReminderHolder(binding.root)
        reminderHolder!!.bind(requestCode)
        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)
        return builder.create()
    }

    companion object {
        fun newInstance(requestCode: Int): RemoveReminderDialog {
            val removeReminderDialog = RemoveReminderDialog()
            val bundle = Bundle()
            bundle.putInt("requestCode", requestCode)
            removeReminderDialog.arguments = bundle
            return removeReminderDialog
        }
    }

    inner class ReminderHolder(private val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        /**
         * Stays empty unless the request code is 31, 32 or 33, and it is embedded in every tracked
         * label.
         */
        private var reminderType: String = ""

        fun bind(requestCode: Int) {
            // requestCode is used to determine the reminder type
            when (requestCode) {
                // For example, request code 32 gives "MOT reminder", so Cancel tracks "vehicle MOT
                // reminder : cancel".
                31 ->
                    reminderType = "service reminder"
                32 ->
                    reminderType = "MOT reminder"
                33 ->
                    reminderType = "insurance reminder"
            }
            binding.titleText.text = getString(R.string.remove_reminder)
            binding.messageText.text = getString(R.string.remove_reminder_message)
            binding.positiveButton.text = getString(R.string.remove)
            // Tracks the click, calls onRemoveReminder() on the listener and dismisses the dialog
            binding.positiveButton.setOnClickListener {
                trackInteraction(
                    "vehicle",
                    reminderType,
                    "remove reminder - remove",
                    "vehicle $reminderType : remove",
                    "remove"
                )
                // Passes the same request code the dialog was created with, so the host can tell
                // which reminder type was confirmed.
                listener?.onRemoveReminder(requestCode)
                dismiss()
            }
            binding.negativeButton.visibility = View.VISIBLE
            // Tracks the click and dismisses the dialog
            binding.negativeButton.setOnClickListener {
                trackInteraction(
                    "vehicle",
                    reminderType,
                    "remove reminder - cancel",
                    "vehicle $reminderType : cancel",
                    "cancel"
                )
                dismiss()
            }
        }
    }
}
