/*
 * Presents a single-button no-internet notice in an AlertDialog, taking the title and message from
 * string resources. Tapping the button logs a fixed analytics interaction and then dismisses the
 * dialog.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui2.BaseActivity
import app.databinding.NoInternetDialogBinding
import app.base.BaseDialogFragment
import com.dormevio.android.dormevio.R

class NoInternetDialog : BaseDialogFragment() {

    public override fun getScreenName(): String {
        return "Common no internet connection prompt"
    }


    companion object NoInternetDialogFactory {
        fun newInstance() = NoInternetDialog()
    }

    lateinit var binding: NoInternetDialogBinding
    lateinit var parentScreenName: String
    /**
     * Holds the same Dialog instance that onCreateDialog returns.
     */
    lateinit var myDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = NoInternetDialogBinding.inflate(LayoutInflater.from(context))
        binding.titleText.text = getString(R.string.no_internet)
        binding.messageText.text = getString(R.string.no_network_vehicle_message)
        binding.neutralButton.setOnClickListener {
            // Every tracking value here is a literal, so the logged event is the same whichever
            // screen opened the dialog.
            trackInteraction(
                buttonName = "No Internet",
                screenName = "No Internet dialog",
                label = "No Internet - clicked - ok",
                eventId = "No Internet No Internet dialog : No Internet - clicked - ok",
                eventName = "No Internet - clicked - ok"
            )
            dismiss()
        }
        // Read from the hosting activity only when it is a BaseActivity, and left empty otherwise;
        // the non-null assertion throws if that activity reports no screen name.
        parentScreenName = if (activity is BaseActivity) {
            (activity as BaseActivity).getScreenName()!!
        } else {
            ""
        }
        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)
        myDialog = builder.create()
        return myDialog
    }
}
