/*
 * Shows the account-not-found step of sign-in, with the email taken from the hosting
 * RegistrationActivity's registration request and two ways out. Each button click goes through a
 * wrapper that brackets its handler with ClickTracer enter and exit calls. Each handler then logs
 * an analytics interaction before it acts. Changing the email pops the back stack to the previous
 * fragment, while reporting a breakdown finishes the activity with a result.
 */
package app.signin.fragments

import tracing.ClickTracer
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.AccountNotFoundBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity

class AccountNotFoundFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    lateinit var binding: AccountNotFoundBinding

    companion object Factory {
        fun newInstance(): AccountNotFoundFragment = AccountNotFoundFragment()
    }

    override fun getAnalyticsScreen() = "login - we can’t find your account"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.setTitle(R.string.report_breakdown)

        binding = AccountNotFoundBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email is filled in only when the host is RegistrationActivity; under any other host
        // the text view keeps its layout default.
        if (activity is RegistrationActivity) {
            val rInfo =
                (activity as RegistrationActivity).registrationRequest
            binding.emailTextView.text = rInfo.email
        }

        binding.changeEmailButton.setOnClickListener { onChangeEmailClicked(it) }
        binding.reportBreakdownButton.setOnClickListener { onReportBreakdownClicked(it) }
    }

    private fun onChangeEmailClicked(view: View) {
        // onClickExit sits in finally so each enter is matched by an exit even when the handler
        // throws.
        ClickTracer.onClickEnter(view)
        try {
            handleChangeEmailClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onReportBreakdownClicked(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleReportBreakdownClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onChangeEmailRequested() {
        activity?.let {
            // The lowercased label is reused as the action, the suffix of the event name and the
            // label of the tracked interaction.
            val label = it.getString(R.string.change_email).lowercase()
            trackInteraction(
                "login",
                "we can’t find your account",
                label,
                "login - we can’t find your account : $label",
                label
            )
            // Returns to whichever fragment precedes this one on the back stack; when the fragment
            // is detached, activity is null and nothing runs.
            it.supportFragmentManager.popBackStack()
        }
    }

    private fun handleChangeEmailClick(view: View) {
        onChangeEmailRequested()
    }

    private fun handleReportBreakdownClick(view: View) {
        reportBreakdown()
    }

    private fun reportBreakdown() {
        val label = getString(R.string.report_breakdown).lowercase()
        trackInteraction(
            "login",
            "we can’t find your account",
            label,
            "login - we can’t find your account : $label",
            label
        )
        // The caller receives RESULT_OK with a "requestCode" extra of 2, the same result
        // EmailEntryFragment sets when continuing as a guest.
        val result = Intent().apply {
            putExtra("requestCode", 2)
        }
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    /**
     * Returning false leaves every menu item unhandled by this fragment.
     */
    override fun onMenuItemSelected(item: MenuItem) =
        false
}
