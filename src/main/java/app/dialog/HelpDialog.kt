/*
 * Builds a help prompt whose title, message, email subject and vehicle come from the arguments
 * that newInstance stores. onCreateDialog inflates the layout, fills in the text and checks
 * AppPreferences.isHardOfHearingSms to decide which section of buttons stays visible. It then
 * wires those buttons to the click handlers. Each handler acts, records an analytics interaction
 * and dismisses the dialog. The bundle keys written in newInstance must match the keys read in
 * onCreateDialog and emailUsClick.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui2.BaseActivity
import app.ui.BaseDialog
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import java.util.Locale

class HelpDialog : BaseDialog() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity is read nullably here, but requireActivity below throws when none is
        // attached, so a null contentView never reaches create.
        val layoutInflater: LayoutInflater? = activity?.layoutInflater
        val contentView: View? = layoutInflater?.inflate(R.layout.fragment_guide_dialog, null)
        val title = contentView?.findViewById<TextView?>(R.id.titleTextView)
        // A missing "Title" argument leaves the text null, yet the title view is still made
        // visible.
        title?.text = arguments?.getString("Title")
        title?.visibility = View.VISIBLE
        contentView?.findViewById<TextView?>(R.id.messageTextView)?.text =
            arguments?.getString("Message")
        // In hard-of-hearing mode the call section is hidden, leaving only email and cancel.
        // Otherwise the hard-of-hearing section is hidden, and the positive, neutral and negative
        // buttons map to call, email and cancel.
        if (AppPreferences.isHardOfHearingSms()) {
            contentView?.findViewById<LinearLayout?>(R.id.callUsLayout)?.visibility = View.GONE
            contentView?.findViewById<View?>(R.id.emailButton)?.setOnClickListener {
                emailUsClick()
            }
            contentView?.findViewById<View?>(R.id.cancelButton)?.setOnClickListener {
                cancelClick()
            }
        } else {
            contentView?.findViewById<LinearLayout?>(R.id.hardOfHearingLayout)?.visibility =
                View.GONE
            contentView?.findViewById<View?>(R.id.positiveButton)?.setOnClickListener {
                callUsClick()
            }
            contentView?.findViewById<View?>(R.id.neutralButton)?.setOnClickListener {
                emailUsClick()
            }
            contentView?.findViewById<View?>(R.id.negativeButton)?.setOnClickListener {
                cancelClick()
            }
        }
        val alertDialog = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        alertDialog.setView(contentView)
        return alertDialog.create()
    }

    /**
     * The tracked label is built by formatting, giving "sb - having difficulty help action :
     * cancel".
     */
    private fun cancelClick() {
        trackInteraction(
            "sb - having difficulty",
            "help action",
            "cancel",
            String.format(Locale.US, "sb - having difficulty help action : %s", "cancel"),
            "cancel"
        )
        dismiss()
    }

    /**
     * With no attached activity the tap does nothing and the dialog stays open. With a SIM present
     * it dials R.string.car_genie_number_3; otherwise it shows the missing-SIM dialog. In both
     * cases the tap is tracked and the dialog dismissed.
     */
    private fun callUsClick() {
        val activity = getActivity()
        if (activity != null) {
            if (PhoneCallUtils.isSimPresent(activity)) {
                PhoneCallUtils.dial(
                    activity,
                    getString(R.string.car_genie_number_3)
                )
            } else {
                PhoneCallUtils.showMissingSimDialog(activity)
            }
            trackInteraction(
                "sb - having difficulty",
                "help action",
                "call us",
                String.format(Locale.US, "sb - having difficulty help action : %s", "call us"),
                "call us"
            )
            dismiss()
        }
    }

    /**
     * Without arguments the tap is ignored and the dialog stays open.
     */
    private fun emailUsClick() {
        val bundle = arguments
        if (bundle != null) {
            // The subject and vehicle are read back from the bundle; either may be null if the key
            // was never set.
            CommonUtils.sendVehicleEmail(
                activity,
                bundle.getString("EmailSubject"),
                bundle.getString("Vehicle")
            )
            trackInteraction(
                "sb - having difficulty",
                "help action",
                "email us",
                String.format(Locale.US, "sb - having difficulty help action : %s", "email us"),
                "email us"
            )
            dismiss()
        }
    }

    companion object Factory {
        fun newInstance(
            title: String,
            message: String,
            reg: String,
            emailSubject: String
        ): HelpDialog = HelpDialog().apply {
            arguments = Bundle().apply {
                putString(
                    "Message",
                    message
                )
                putString("Title", title)
                // The reg parameter is stored under "Vehicle", the key emailUsClick reads.
                putString("Vehicle", reg)
                putString("EmailSubject", emailSubject)
            }
        }
    }

    /**
     * Falls back to an empty string when the host is not a BaseActivity.
     */
    override val screenName: String?
        get() {
            val activity = activity
            return if (activity is BaseActivity) {
                AnalyticsTracker.getScreenNameWithSuffix(
                    activity,
                    "Helpprompt"
                )
            } else ""
        }
}
