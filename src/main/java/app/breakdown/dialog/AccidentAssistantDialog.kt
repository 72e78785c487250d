/*
 * Shows the accident-assistance prompt as a custom-view dialog with a call button and a cancel
 * button, and each button records an analytics interaction before it acts. The call path checks
 * for a SIM, then either dials the accident management number or shows the missing-SIM notice.
 */
package app.breakdown.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.databinding.AccidentMakeCallDialogBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PhoneCallUtils

class AccidentAssistantDialog : BaseActivity() {

    lateinit var binding: AccidentMakeCallDialogBinding
    lateinit var myDialog: Dialog

    /**
     * The binding is inflated with no parent because the builder hosts its root view through
     * setView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = AccidentMakeCallDialogBinding.inflate(layoutInflater, null, false)

        binding.positiveButton.setOnClickListener {
            trackInteraction("breakdown", "i\u2019ve had an accident", "call", "accident assistant call", "call")
            if (PhoneCallUtils.isSimPresent(requireActivity())) {
                PhoneCallUtils.dial(
                    requireActivity(),
                    requireActivity().getString(R.string.bss_accident_management_tel_number)
                )
            } else
                PhoneCallUtils.showMissingSimDialog(requireActivity())
        
            // This call sits outside the if/else, so the prompt closes whether the number was
            // dialed or the SIM notice was shown.
            dismiss()
        }

        binding.negativeButton.setOnClickListener {
            trackInteraction("breakdown", "i\u2019ve had an accident", "cancel", "accident assistant cancel", "cancel")
            dismiss()
        }

        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)

        myDialog = builder.create()
        return myDialog
    }

    public override fun getScreenName(): String {
        return "breakdown call AA"
    }

    companion object {
        fun newInstance(): AccidentAssistantDialog {
            return AccidentAssistantDialog()
        }
    }
}
