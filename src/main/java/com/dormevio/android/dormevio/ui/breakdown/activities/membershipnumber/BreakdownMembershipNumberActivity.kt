/*
 * Collects a breakdown membership number and moves the user on once the number has been checked.
 * onCreate inflates the data-binding layout, binds the view model and then subscribes to its
 * LiveData streams, in that order, because the observers write to the binding. The check result
 * drives navigation; help events open a prompt dialog; the task stream configures the toolbar;
 * validation errors are only tracked. Input goes through CardNumberFormatter, and each change also
 * calls viewModel.showLoading.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.membershipnumber

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.ui2.BaseActivity
import app.databinding.BreakdownBaseBinding
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownRequestReportedActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.utils.CardNumberFormatter
import com.dormevio.android.dormevio.utils.EventObserver
import com.dormevio.android.dormevio.utils.ResultState
import com.dormevio.android.dormevio.utils.UiHelper.hideKeyboard
import com.dormevio.android.dormevio.utils.overrideTransition
import java.util.Locale
import app.model.BreakdownMembershipViewModel
import app.breakdown.dialog.BreakdownPromptDialog
import breakdown2.ReportBreakdownViewModel

class BreakdownMembershipNumberActivity : BaseActivity() {
    lateinit var binding: BreakdownBaseBinding

    /**
     * Scoped to this activity through the viewModels() delegate, so the same instance survives
     * configuration changes.
     */
    internal val viewModel: BreakdownMembershipViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up hides the keyboard before finishing and turns off the transition animation; the help item
     * only reports "help" to the view model and opens no dialog here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                hideKeyboard(this)
                finish()
                overrideTransition(0, 0)
                return true
            }

            R.id.action_help -> {
                viewModel.trackCallback("help")
                return true
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * setContentView comes from DataBindingUtil so that the binding is a data binding and can take
     * a view model variable.
     */
    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_breakdown_membership_number
        )
        // bind the view model to the layout's variable
        binding.setVariable(14, viewModel)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when
        // their values change.
        binding.lifecycleOwner = this
        binding.executePendingBindings()
        binding.inputEditText.addTextChangedListener(object : CardNumberFormatter() {
            override fun onTextChanged(
                input: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // The formatter's own handling runs first, then each edit calls showLoading on the
                // view model.
                super.onTextChanged(input, start, before, count)
                viewModel.showLoading()
            }
        })
    }

    private fun observeViewModel() {
        viewModel.trackEventsLive.observe(this, EventObserver {
            showHelpPrompt(it)
        })

        // SUCCESS and ERROR both lead to navigateAfterCheck, so a failed check still lets the user
        // continue; ERROR is additionally tracked with the exception message, which may be null.
        // Any other status is ignored.
        viewModel.membershipResultLive.observe(this) {
            when (it.status) {
                ResultState.SUCCESS -> {
                    navigateAfterCheck()
                }

                ResultState.ERROR -> {
                    trackError(
                        "breakdown",
                        "membership number",
                        "breakdown check membership",
                        "Api error",
                        it.exception?.message
                    )
                    navigateAfterCheck()
                }

                else -> {}
            }
        }

        viewModel.taskLive.observe(this) { showTask(it) }
        // EventObserver is used, so each validation error is tracked once and not again when the
        // activity is recreated.
        viewModel.validationErrorsLive.observe(this, EventObserver {
                trackError(
                    "breakdown",
                    "membership number",
                    "breakdown",
                    "form validation",
                    "membership number : $it"
                )
            })
    }

    /**
     * Users with the hard-of-hearing SMS preference have the breakdown reported straight away
     * against the call-number string and are returned to a fresh launch screen; everyone else goes
     * on to the reported screen, and this activity stays in the back stack.
     */
    fun navigateAfterCheck() {
        if (AppPreferences.isHardOfHearingSms()) {
            trackInteraction("breakdown","membership number","submit breakdown report and call","breakdown : submit breakdown report and call","submit breakdown report and call")
            this.viewModelProvider.get(ReportBreakdownViewModel::class.java)
                .reportBreakdown(getString(R.string.bss_aa_call_number), true)
            startActivity(Intent(this, BreakdownLaunchActivity::class.java))
            // Clears this activity and the ones below it in the task, leaving the launch screen
            // that was just started.
            finishAffinity()
        } else {
            trackInteraction("breakdown","membership number","submit","breakdown membership number : submit","submit")
            startActivity(Intent(this, BreakdownRequestReportedActivity::class.java))
        }
    }
    override fun getAnalyticsScreenName(): String {
        return "breakdown membership number"
    }

    /**
     * The button name is lowercased with Locale.ROOT, so the tracked action is the same on every
     * device locale; for example "Help" is tracked as "help".
     */
    fun showHelpPrompt(buttonName: String) {
        trackInteraction("breakdown","membership number",buttonName.lowercase(Locale.ROOT),"${getAnalyticsScreenName()}: ${buttonName.lowercase(Locale.ROOT)}",buttonName.lowercase(Locale.ROOT))
        val args = Bundle().apply {
            putString(
                "MESSAGE",
                getString(R.string.breakdown_help_membership_number)
            )
            putInt(
                "MESSAGE_TEXTVIEW_GRAVITY",
                Gravity.START
            )
            putString("ACTION_KEY", "help prompt")
            putString(
                "CATEGORY_KEY",
                "breakdown"
            )
            putString(
                "POSITIVE_BUTTON_KEY",
                getString(R.string.ok_got_it)
            )
            // The negative button label follows the same SMS preference as navigateAfterCheck:
            // "send SMS now" text if it is set, the call text otherwise, both lowercased.
            putString(
                "NEGATIVE_BUTTON_KEY",
                if (AppPreferences.isHardOfHearingSms()) getString(R.string.sms_breakdown_send_sms_now)
                    .lowercase() else getString(R.string.call).lowercase()
            )
        }
        val dialog = BreakdownPromptDialog.newInstance(args)
        dialog.show(supportFragmentManager, BreakdownPromptDialog::class.java.simpleName)
    }

    /**
     * Can run more than once, once for each emission of taskLive, and each time it binds the task
     * and sets the toolbar as the action bar again with no title and an up arrow.
     */
    fun showTask(breakdownTask: BreakdownTask) {
        binding.toolbar.bindTask(
            BreakdownMembershipNumberActivity::class.java.simpleName,
            breakdownTask
        )
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = null
            setDisplayHomeAsUpEnabled(true)
        }
    }

    companion object
}
