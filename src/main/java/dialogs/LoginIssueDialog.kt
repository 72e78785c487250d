/*
 * Shows a two-button login-issue prompt, built from a view binding inside an AlertDialog, and logs
 * each button tap as an analytics interaction before acting on it. The screen name is read from
 * the argument bundle that newInstance fills, so the caller's name reaches tracking only when the
 * fragment is created through the factory. The positive action goes to whichever
 * LoginIssueCallback was registered with setCallback.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.databinding.DialogLoginErrorRetryBinding
import app.base.BaseDialogFragment
import com.dormevio.android.dormevio.R

class LoginIssueDialog : BaseDialogFragment(){
    private lateinit var binding: DialogLoginErrorRetryBinding
    /**
     * Must be set through setCallback before the positive button is tapped, because reading an
     * unset lateinit field throws.
     */
    private lateinit var callback : LoginIssueCallback
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialogLoginErrorRetryBinding.inflate(inflater,null,false)
        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)

        binding.positiveButton.setOnClickListener {
            // The lowercased button caption serves as the label, the event name and part of the
            // event id.
            trackLoginEvent(binding.positiveButton.text.toString().lowercase())
            callback.onConfirm()
        }

        binding.negativeButton.setOnClickListener {
            trackLoginEvent(binding.negativeButton.text.toString().lowercase())
            dismiss()
        }
        return builder.create()
    }

    private fun trackLoginEvent(buttonText: String) {
        trackInteraction(
            "login",
            getScreenName(),
            label = buttonText,
            eventId = "${getScreenName().lowercase()} : $buttonText",
            eventName = buttonText,
        )
    }

    override fun getScreenName(): String{
        // For example, a trackingScreenName of "Home" gives "Home - login issue breakdown prompt".
        return (arguments?.getString("trackingScreenName", "") ?: "") + " - login issue breakdown prompt"
    }

    interface LoginIssueCallback{
        fun onConfirm()
    }

    fun setCallback(callback: LoginIssueCallback) {
        this.callback = callback
    }


    companion object LoginIssueDialogFactory{
        fun newInstance(trackingScreenName: String) = LoginIssueDialog().apply{
            arguments = bundleOf(
                "trackingScreenName" to trackingScreenName
            )
        }
    }
}
