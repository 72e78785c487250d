/*
 * Asks the user to confirm switching to another membership. newInstance stores the chosen
 * SignInDetails as Gson JSON under the "membership" argument. On confirm, the JSON is parsed back
 * and handed to updateMembershipCover on the host activity, which must be a HubPoliciesActivity or
 * HubInsuranceActivity. Cancel only dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.maps.DialogHelper
import com.google.gson.Gson
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.activities.HubInsuranceActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import tracing.ClickTracer

class SwitchConfirmDialog : BaseActivity() {
  public override fun getScreenName(): String {
    return "your account - confirm switch"
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val helper = DialogHelper(activity)
    helper.setMessage(R.string.policy_confirm_dialog_message)
    helper.setTitle(getString(R.string.policy_confirm_dialog_title))
    helper.setPositiveButton(R.string.ok_button) { v -> onConfirmClicked(this@SwitchConfirmDialog, v) }
    helper.setNegativeButton(R.string.cancel) { v -> onCancelClicked(this@SwitchConfirmDialog, v) }
    return helper.create()
  }

  companion object {

    fun newInstance(signInDetails: SignInDetails?): SwitchConfirmDialog {
      val dialog = SwitchConfirmDialog()
      val bundle = Bundle()
      // Serializing to JSON lets the details travel in the Bundle; a null argument is stored as
      // the JSON text null and reads back as null.
      bundle.putString("membership", Gson().toJson(signInDetails))
      dialog.arguments = bundle
      return dialog
    }

    private fun onConfirmClicked(dialog: SwitchConfirmDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        confirmSwitch(dialog, v)
      } finally {
        ClickTracer.onClickExit()
      }
    }

    private fun onCancelClicked(dialog: SwitchConfirmDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        cancelSwitch(dialog, v)
      } finally {
        ClickTracer.onClickExit()
      }
    }

    private fun confirmSwitch(dialog: SwitchConfirmDialog, v: View) {
      // The host is found from the clicked button's context; when it is neither activity type,
      // nothing is updated but the dialog still dismisses.
      if (v.context is HubPoliciesActivity) {
        // requireArguments() throws if the dialog was created without arguments, as newInstance
        // supplies them.
        val string = dialog.requireArguments().getString("membership")
        val activity = v.context as HubPoliciesActivity
        val membership = Gson().fromJson(string, SignInDetails::class.java)
        activity.updateMembershipCover(membership)
      } else if (v.context is HubInsuranceActivity) {
        val string = dialog.requireArguments().getString("membership")
        val activity = v.context as HubInsuranceActivity
        val membership = Gson().fromJson(string, SignInDetails::class.java)
        activity.updateMembershipCover(membership)
      }
      dialog.dismiss()
    }

    private fun cancelSwitch(dialog: SwitchConfirmDialog, v: View) {
      dialog.dismiss()
    }
  }
}
