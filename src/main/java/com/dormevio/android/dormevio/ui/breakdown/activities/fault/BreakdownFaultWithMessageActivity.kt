/*
 * Shows a breakdown fault's message screen: a title, a body text and a row of buttons built at
 * runtime from the Fault passed in the intent. onCreate reads the fault, fills the texts and hands
 * the message to addButtons. Each button's click lowercases its action and routes it to
 * handleAction, which tracks the choice with faultTitle as the label and then navigates, dials or
 * opens a link. faultTitle is set in onCreate and read by every later tracking call, including the
 * help menu item.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.fault

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.ui2.BaseActivity
import app.databinding.BreakdownFaultCallWithMessageBinding
import com.google.android.material.button.MaterialButton
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Button
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Message
import com.dormevio.android.dormevio.utils.UiHelper.dpToPx
import com.dormevio.android.dormevio.utils.PhoneCallUtils.isSimPresent
import com.dormevio.android.dormevio.utils.BrowserUtils.openInBrowser
import com.dormevio.android.dormevio.utils.PhoneCallUtils.showMissingSimDialog
import java.util.Locale
import app.breakdown.dialog.BreakdownPromptDialog
import breakdown2.ReportBreakdownViewModel

class BreakdownFaultWithMessageActivity : BaseActivity() {
    lateinit var binding: BreakdownFaultCallWithMessageBinding
    /**
     * Stays empty if onCreate leaves early because there is no message, so later tracking would
     * send an empty label.
     */
    private var faultTitle: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BreakdownFaultCallWithMessageBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        // From API 33 (Tiramisu) the typed getter is used; older versions use the deprecated
        // untyped getter, and a safe cast turns a value of any other type into null.
        val fault: Fault? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("FAULT_PARCELABLE", Fault::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("FAULT_PARCELABLE") as? Fault
        }
        // A missing fault or a fault without a message skips straight to the submit screen and
        // returns before the toolbar, texts or buttons are set up; this activity is not finished.
        val message = fault?.message ?: run {
            startActivity(Intent(this, BreakdownSubmitActivity::class.java))
            return
        }
        faultTitle = fault.title

        setSupportActionBar(binding.toolBar)
        supportActionBar?.title = getString(R.string.rescue_tab)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.titleText.text = message.title
        // replace literal "/n" sequences in the body with line breaks
        binding.bodyText.text = message.body.replace(Regex("/n"), "\\\n")
        // Runs last because it adds views to binding.buttonContainer, which exists only after
        // setContentView.
        addButtons(message)
    }

    /**
     * Builds one MaterialButton for each entry in message.buttons, in list order, and appends it
     * to buttonContainer; an empty list adds nothing.
     */
    private fun addButtons(message: Message) {
        val buttons = message.buttons
        // A width of 0 with weight 1 splits the row's width equally among the buttons.
        val layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1.0f
        // Converts density-independent values to pixels so padding and spacing look the same on
        // every screen density.
        val buttonPadding = dpToPx(this, 20.0f)
        val buttonMargin = dpToPx(this, 7.0f)
        // with more than one button, the first gets a right margin and the second a left margin
        var marginCount = 0
        if (buttons.size > 1) {
            marginCount = 2
        }

        for (button in buttons) {
            val materialButton: MaterialButton
            val buttonType = button.type
            // The type is compared exactly and case-sensitively; a null type falls through to the
            // primary style in the last branch.
            if (buttonType != null && buttonType.contentEquals("AAButton_White")) {
                val style = R.style.AAButton_Secondary
                val contextThemeWrapper =
                    ContextThemeWrapper(this, R.style.AAButton_Secondary)
                materialButton = MaterialButton(contextThemeWrapper, null, style)
                // The white variant reuses the secondary style and then forces a white background
                // tint on top of it.
                materialButton.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.primary_white
                    )
                )
            } else if (buttonType != null && buttonType.contentEquals("AAButton_Yellow")) {
                materialButton = MaterialButton(
                    ContextThemeWrapper(this, R.style.AAButton_Primary),
                    null,
                    R.style.AAButton_Primary
                )
            } else {
                // Any type that is null or unknown gets the same primary style as
                // "AAButton_Yellow".
                val contextThemeWrapper =
                    ContextThemeWrapper(this, R.style.AAButton_Primary)
                materialButton = MaterialButton(contextThemeWrapper, null, R.style.AAButton_Primary)
            }
            materialButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            // Keeps the button text in the case the message supplies.
            materialButton.isAllCaps = false
            materialButton.text = button.title
            val marginMap = marginCount
            if (marginMap > 0) {
                when (marginMap) {
                    1 -> layoutParams.leftMargin = buttonMargin
                    2 -> layoutParams.rightMargin = buttonMargin
                }
                marginCount--
            }
            materialButton.layoutParams = layoutParams
            materialButton.gravity = Gravity.CENTER
            // The action is lowercased with Locale.UK, so "Call" and "CALL" both match; any action
            // other than the four listed does nothing on click.
            materialButton.setOnClickListener {
                when (button.action.lowercase(Locale.UK)) {
                    "cancel" -> handleAction("cancel", button)
                    "back" -> handleAction("back", button)
                    "call" -> handleAction("call", button)
                    "next" -> handleAction("next", button)
                }
            }
            binding.buttonContainer.addView(materialButton)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up finishes this screen; help tracks the tap and shows a prompt dialog whose text is
     * centred.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.action_help -> {
                trackInteraction("breakdown",faultTitle,"help","breakdown safetyfirst : help","help")
                val args = Bundle().apply {
                    putString("MESSAGE", getString(R.string.breakdown_help_fault))
                    putInt(
                        "MESSAGE_TEXTVIEW_GRAVITY",
                        Gravity.CENTER
                    )
                }
                val dialog = BreakdownPromptDialog.newInstance(args)
                dialog.show(
                    supportFragmentManager,
                    BreakdownPromptDialog::class.java.simpleName
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each action is tracked before it navigates, except for "call" when no SIM is present, which
     * returns early without tracking; a null or unknown action does nothing.
     */
    fun handleAction(action: String?, button: Button) {
        when (action) {
            "cancel" -> {
                trackInteraction("breakdown",faultTitle,"cancel","breakdown safetyfirst : cancel","cancel")
                val launchIntent = Intent(
                    this,
                    BreakdownLaunchActivity::class.java
                )
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing launch screen in the back stack and
                // removes the activities above it, so cancel returns to the start of the flow.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(launchIntent)
                finish()
            }
            "call" -> {
                val url = button.url
                // tel links report the breakdown and dial, anything else opens in the browser
                if (!url.isNullOrEmpty()) {
                    if (url.lowercase(Locale.UK).contains("tel")) {
                        if(!isSimPresent(this)){
                            showMissingSimDialog(this)
                            return
                        }
                        trackInteraction("breakdown",faultTitle,"call","breakdown safetyfirst : call","call")
                        // The launch screen is started and the report is requested before
                        // finishAffinity closes this activity and the ones below it in the task.
                        startActivity(Intent(this, BreakdownLaunchActivity::class.java))
                        viewModelProvider.get(ReportBreakdownViewModel::class.java)
                            .reportBreakdownWithoutCall(button.url)
                        finishAffinity()

                    }
                    else{
                        trackInteraction("breakdown",faultTitle,"click on link","breakdown safetyfirst : click on link","click on link")
                        // The non-empty URL is handed to the browser helper unchanged; a null or
                        // empty URL does nothing on this path.
                        openInBrowser(this,button.url)
                    }
                }
            }
            "next" -> {
                trackInteraction("breakdown",faultTitle,"next","breakdown safetyfirst : next","next")
                startActivity(Intent(this, BreakdownSubmitActivity::class.java))
            }
            "back" -> {
                trackInteraction("breakdown",faultTitle,"back","breakdown safetyfirst : back","back")
                // Goes through the back dispatcher, so any registered back callbacks run the same
                // way they would for the system back button.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
    override fun getAnalyticsScreenName(): String {
        return "breakdown message"
    }

    companion object
}
