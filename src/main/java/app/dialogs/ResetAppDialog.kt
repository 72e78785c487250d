/*
 * Asks the user to confirm a sign-out that returns the app to its starting state. Confirm hides
 * the buttons behind a progress bar and starts retryReset(2), which calls the SDK logout. On
 * success, or once the attempts run out, it moves on to performReset. performReset refreshes the
 * user state off the main thread. Success restarts the app at the splash screen with the task
 * cleared; failure shows an error toast and brings the buttons back so the user can try again or
 * cancel.
 */
package app.dialogs

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.databinding.DialogLogoutBinding
import app.maps.DialogHelper
import app.logout.LogoutCallback
import app.sdk.core.EvdeDexSdk
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import io.reactivex.rxjava3.core.SingleObserver
import network2.ErrorMessages
import tracing.ClickTracer

class ResetAppDialog : BaseActivity() {

  private lateinit var binding: DialogLogoutBinding

  override fun getScreenName(): String {
    return AnalyticsTracker.getScreenNameWithSuffix(
        requireActivity(), "Resetprompt")
  }
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = DialogLogoutBinding.inflate(LayoutInflater.from(activity))
    val helper = DialogHelper(activity, binding.root)
    helper.setTitle(getString(R.string.sign_out))
    helper.setMessage(getString(R.string.details_reset_app_original_state))
    helper.setPositiveButton(getString(R.string.confirm)) { v ->
      onConfirmAction(this@ResetAppDialog, v)
    }
    helper.setNegativeButton(getString(R.string.bss_cancel)) { v -> dismissOnCancel(this@ResetAppDialog, v) }
    return helper.create()
  }

  private fun showResetError() {
    val message = ErrorMessages.getErrorMessage(context)
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    setProgressVisible(false)
  }

  /**
   * Tries the logout up to [retryCount] times; once the attempts run out, the failure is
   * recorded in [AppPreferences] and the reset goes ahead anyway.
   */
  fun retryReset(retryCount: Int) {
    // Trace from retryReset(2): a failed logout calls retryReset(1), and a second failure calls
    // retryReset(0), which takes the else branch. At most two logout calls are made before the
    // failure flag is set.
    if (retryCount > 0) {
      val context = requireContext()
      val keyManager = KeyManagerUtils.getInstance()
      EvdeDexSdk.logout(context,
          keyManager?.evdeDexBrandId,
          requireActivity().packageName,
          object : LogoutCallback {
            override fun onSuccess() {
              AppPreferences.clearLpLogoutFailed()
              performReset()
            }

            override fun onFailure() {
              // Stops retrying once the dialog is detached, since the next attempt calls
              // requireContext() and requireActivity(), which would throw.
              if (!isAdded) return
              retryReset(retryCount - 1)
            }
          })
    } else {
      AppPreferences.setLpLogoutFailed()
      performReset()
    }
  }

  fun performReset() {
    SignOut
        .refreshUserState(context)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<Boolean> {
          // The disposable is not kept, so a result can arrive after the dialog is detached; the
          // isAdded checks in both callbacks skip the work in that case.
          override fun onSubscribe(d: Disposable) {}

          override fun onSuccess(isSignedOut: Boolean) {
            if (!isAdded) return
            dismiss()
            val intent = Intent(activity, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, then the splash screen is started.
            requireActivity().finishAffinity()
            startActivity(intent)

          }

          override fun onError(e: Throwable) {
            if (!isAdded) return
            showResetError()
          }
        })
  }

  /**
   * The progress bar and both buttons are shown exclusively, so the user cannot tap confirm or
   * cancel while a reset is running.
   */
  private fun setProgressVisible(visible: Boolean) {
    binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    binding.aaDialogButtons.negativeButton.visibility = if (visible) View.GONE else View.VISIBLE
    binding.aaDialogButtons.positiveButton.visibility = if (visible) View.GONE else View.VISIBLE
  }

  companion object {

    fun newInstance(): ResetAppDialog {
      return ResetAppDialog()
    }

    private fun onConfirmAction(dialog: ResetAppDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        dialog.setProgressVisible(true)
        dialog.retryReset(2)
      } finally {
        ClickTracer.onClickExit()
      }
    }

    private fun dismissOnCancel(dialog: ResetAppDialog, v: View) {
      ClickTracer.onClickEnter(v)
      try {
        dialog.dismiss()
      } finally {
        ClickTracer.onClickExit()
      }
    }
  }
}
