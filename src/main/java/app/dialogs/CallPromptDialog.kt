/*
 * Shows a prompt telling the user to call in order to change their address, with cancel and call
 * buttons. Each button routes to a companion helper that receives the dialog instance and wraps
 * its work in ClickTracer enter and exit calls. The helper records the interaction and then
 * dismisses. The call path dials a number taken from a string resource when a SIM is present and
 * shows a missing-SIM dialog otherwise.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.databinding.HubContactUsDialogBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import tracing.ClickTracer

class CallPromptDialog : BaseActivity() {

  lateinit var myDialog: Dialog
  lateinit var binding: HubContactUsDialogBinding
  lateinit var phoneNumber: String

  public override fun getScreenName(): String {
    return "call prompt"
  }
  /**
   * The layout is inflated from the dialog's context and wrapped in an AlertDialog built on
   * requireActivity(), which throws if the dialog is not attached to an activity.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = HubContactUsDialogBinding.inflate(LayoutInflater.from(context))
    binding.titleTextView.text = getString(R.string.call_us_to_change_address)
    binding.messageTextView.text = getString(R.string.call_us_to_change_address_text)

    binding.cancelButton.setOnClickListener { v -> onCancelClicked(this@CallPromptDialog, v) }
    binding.callUsButton.setOnClickListener { v -> onCallClicked(this@CallPromptDialog, v) }

    // When the host is not app.ui2.BaseActivity, the number falls back to an empty string.
    // Under that host, a null number throws because of !!.
    phoneNumber = if (activity is app.ui2.BaseActivity) (activity as app.ui2.BaseActivity).getPhoneNumber()!! else ""

    val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
    builder.setView(binding.root)
    myDialog = builder.create()
    return myDialog
  }

  companion object {

    fun newInstance(): CallPromptDialog {
      return CallPromptDialog()
    }

    /**
     * onClickExit sits in finally so every onClickEnter is matched by an exit even when the
     * handler throws.
     */
    private fun onCancelClicked(dialog: CallPromptDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        dismissWithCancel(dialog, v)
      } finally {
        ClickTracer.onClickExit()
      }
    }

    private fun onCallClicked(dialog: CallPromptDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        callUs(dialog, v)
      } finally {
        ClickTracer.onClickExit()
      }
    }

    private fun dismissWithCancel(dialog: CallPromptDialog, v: View) {
      dialog.trackInteraction("change address", "you\u2019ll need to call us", "cancel", "change address : you\u2019ll need to call us : cancel", "cancel")
      dialog.dismiss()
    }

    private fun callUs(dialog: CallPromptDialog, v: View) {
      dialog.trackInteraction("change address", "you\u2019ll need to call us", "call us", "change address : you\u2019ll need to call us : call us", "call us")
      // The number dialed is the mta_address_change string resource; without a SIM the user sees
      // the missing-SIM dialog instead, and the prompt is dismissed in both cases.
      if (PhoneCallUtils.isSimPresent(dialog.requireActivity())) {
        PhoneCallUtils.dial(dialog.requireActivity(), dialog.requireActivity().getString(R.string.mta_address_change))
      } else {
        PhoneCallUtils.showMissingSimDialog(dialog.requireActivity())
      }
      dialog.dismiss()
    }
  }
}
