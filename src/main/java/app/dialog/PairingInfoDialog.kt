/*
 * Bottom sheet that lets the user call or email about vehicle pairing. newInstance stores the
 * registration under "Vehicle" in the arguments, and emailContact reads it back. Each button does
 * its action first and then logs an interaction event with fixed labels.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.base.BaseBottomSheetFragment
import app.databinding.PairingInfoBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils

class PairingInfoDialog : BaseBottomSheetFragment() {

    /**
     * Assigned in onCreateDialog before the listeners are attached.
     */
    lateinit var binder: PairingInfoBinding

    override fun getScreenName(): String {
        return "PairingInfoprompt"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binder = PairingInfoBinding.inflate(layoutInflater)
        // Uses the fixed AABottomSheetDialog style, not the fragment's theme.
        val dialog: BottomSheetDialog = ThemedBottomSheetDialog(requireContext(), R.style.AABottomSheetDialog)

        binder.callButton.setOnClickListener { callContact() }
        binder.emailButton.setOnClickListener { emailContact() }

        dialog.setContentView(binder.root)

        return dialog
    }

    private fun callContact() {
        // When the fragment has no activity, nothing is dialled and no event is tracked.
        val context = activity
        if (context != null) {

            // The event below is tracked whether the number was dialled or the missing-SIM dialog
            // was shown.
            if (PhoneCallUtils.isSimPresent(context)) {
                PhoneCallUtils.dial(context, getString(R.string.car_genie_number_3))
            } else {
                PhoneCallUtils.showMissingSimDialog(context)
            }

            trackCustomEvent(
                "contact button",
                AnalyticsTracker.buildInteractionData(
                    "sb - pairing",
                    "looks like vehicle has smart breakdown",
                    "contact",
                    "call us",
                    "sb - pairing : looks like vehicle has smart breakdown : call us",
                    "call us"
                )
            )
        }
    }

    private fun emailContact() {
        val bundle = arguments
        // A dialog built without newInstance has no arguments, so tapping email sends nothing and
        // logs nothing.
        if (bundle != null) {
            CommonUtils.sendVehicleEmail(activity, getString(R.string.activation), bundle.getString("Vehicle"))

            trackCustomEvent(
                "contact button",
                AnalyticsTracker.buildInteractionData(
                    "sb - pairing",
                    "looks like vehicle has smart breakdown",
                    "contact",
                    "email us",
                    "sb - pairing : looks like vehicle has smart breakdown : email us",
                    "email us"
                )
            )
        }
    }

    /**
     * Only applies the given theme and overrides nothing.
     */
    inner class ThemedBottomSheetDialog constructor(context: Context, theme: Int) : BottomSheetDialog(context, theme)

    companion object {
        fun newInstance(reg: String): PairingInfoDialog {

            val dialog = PairingInfoDialog()

            val bundle = Bundle()
            // The key must match the one emailContact reads, or the email gets a null vehicle.
            bundle.putString("Vehicle", reg)
            dialog.arguments = bundle

            return dialog
        }
    }
}
