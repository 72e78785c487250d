/*
 * Shows a date-selection prompt with a title, a caller-supplied message and a single OK button.
 * newInstance packs the message and type into the arguments. onCreateDialog reads them back and
 * hands them to SelectDateHolder to fill the views. On cancel, UiHelper.hideKeyboardForView runs
 * on the dialog's root view before the base cancel handling.
 */
package app.vehicle.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BaseActivity
import app.base.BaseDialogFragment
import app.databinding.DialogAddVehicleNewBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.UiHelper

class VehicleSelectDateDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(message: String?, type: String?): VehicleSelectDateDialog {
            val dialog = VehicleSelectDateDialog()
            val args = Bundle()
            args.putString("message", message)
            args.putString("type", type)
            dialog.arguments = args
            return dialog
        }
    }

    lateinit var binding: DialogAddVehicleNewBinding
    private var holder: SelectDateHolder? = null
    private var screenName = ""

    public override fun getScreenName(): String {
        return "vehicle screen_select date prompt"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogAddVehicleNewBinding.inflate(LayoutInflater.from(context))
        holder = SelectDateHolder(binding.root)
        // A null message or type, which newInstance accepts, becomes an empty string here.
        val message = arguments?.getString("message") ?: ""
        val type = arguments?.getString("type") ?: ""
        // bind writes to binding, so the inflate above must happen first.
        holder!!.bind(message, type)
        // The host's screen name is copied only when the host is a BaseActivity, and the !!
        // requires that value to be non-null.
        if (activity is BaseActivity) {
            val baseActivity = activity as BaseActivity
            screenName = baseActivity.screenName!!
        }
        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)
        return builder.create()
    }

    fun hideKeyboard(activity: FragmentActivity?) {
        // Does nothing when no activity is passed, for example when the fragment is not attached.
        if (activity != null) {
            UiHelper.hideKeyboardForView(binding.root, activity)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        hideKeyboard(activity)
        super.onCancel(dialog)
    }

    inner class SelectDateHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
        /**
         * Fills the dialog's views and sets the OK click listener.
         *
         * @param message : String which is an argument for this dialog
         */
        fun bind(message: String, requestTypeLabel: String) {
            val title = getString(R.string.select_a_date)
            binding.titleTextView.text = title
            binding.messageTextView.text = message
            // Tracks the OK click and dismisses the dialog
            binding.neutralButton.setOnClickListener {
                // Only requestTypeLabel varies between callers; the other tracked labels are fixed
                // strings.
                trackInteraction(
                    "vehicle",
                    requestTypeLabel,
                    "select date - ok",
                    "mot reminder pick date : select date - ok",
                    "select date - ok"
                )
                dismiss()
            }
        }

    }
}
