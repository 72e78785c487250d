/*
 * Builds a help screen from the view model's FAQ list, inflating one expandable row per question
 * into a container and animating its arrow as it opens or closes. For two fixed positions, phrases
 * in the answer become links with custom schemes, and onNewIntent turns those schemes into a
 * browser page or a dialer. The help button shows and performs one of two actions from the same
 * three checks: open a chat conversation or send email support. Launch extras can expand and
 * scroll to one FAQ or open chat straight away. Opening chat may first pass through a notification
 * prompt, whose OK result retries the chat.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.ui2.BaseActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.EvdeDexHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.FaqBinding
import app.databinding.MyaaHelpBinding
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import app.sdk.core.EvdeDexSdk
import net.cachapa.expandablelayout.ExpandableLayout
import hub.viewmodels.HubHelpViewModel

class HubHelpActivity : BaseActivity() {

    private val viewModel by viewModels<HubHelpViewModel>()
    lateinit var binding: MyaaHelpBinding
    private lateinit var faqBinding: FaqBinding
    /**
     * Used by openDigitalConversations, which onCreate can call while handling launch extras, so
     * it is registered before that intent handling runs.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object {
        // These three values are compared against the expansion state passed to the listener in
        // animateArrow.
        private const val FAQ_ITEM_START_TRANSLATE_OFFSET = 1
        private const val FAQ_ITEM_END_TRANSLATE_OFFSET = 2
        private const val FAQ_ITEM_TRANSLATE_COMPLETE_OFFSET = 3
        // These are list indexes, the same index addFaqItem receives, whose answers get extra
        // links in addLinksForStep.
        private const val FAQ_POSITION_DELETE_ACCOUNT_NUMBER = 12
        private const val FAQ_POSITION_PRIVACY_AND_CONTACTUS = 11
    }

    override fun getAnalyticsScreenName(): String = "your account faqs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyaaHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.faqs)

        // Each row's list index is both its child position in the container and the key that
        // addLinksForStep uses to pick links. A null list adds no rows.
        viewModel.faqLists?.onEachIndexed { index, helpItem ->
            addFaqItem(helpItem?.question,helpItem?.answer,index)
        }
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onNotificationResult(result)
        }
        binding.run {
            // The same three checks as openHelp, so the button label matches what tapping it does.
            val helpStringId = if (UserSession.getInstance().isSignedInLevel() &&
                !AppPreferences.isLpLogoutFailed() &&
                FirebaseRemoteConfig.getInstance().getBoolean("is_live_person_active")) R.string.help_message else R.string.help_email
            help.text = getString(helpStringId)
            help.setOnClickListener {
                openHelp()
            }
            intent?.let { intent ->
                if (intent.getBooleanExtra("fuel_info", false)) {
                    // This is delayed so the rows are laid out before scrolling; a row's y offset
                    // is 0 until layout has run.
                    scrollView.postDelayed({ scrollToFuelInfo() }, 100L)
                }
                if (intent.hasExtra("notification_type") && intent.getStringExtra("notification_name") == "EvdeDexNotification") {
                    sendAnalytics("push notification", "messaging", "view new message", "push notification : messaging : view new message", "view new message")
                    EvdeDexSdk.disablePushNotifications()
                    openDigitalConversations()
                }
                if (intent.hasExtra("digital_conversations_deeplink")
                    && intent.getBooleanExtra("digital_conversations_deeplink",false)) {
                    openDigitalConversations()
                }
            }

        }
    }
    /**
     * Only an OK result marks the prompt as seen and retries the chat. Any other result leaves it
     * unseen, so the next attempt shows the prompt again.
     */
    private fun onNotificationResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            AppPreferences.markLpNotificationPromptSeen()
            openDigitalConversations()
        }
    }

    private fun openDigitalConversations() {
        // The prompt appears only while the channel is off and the prompt has not been seen. After
        // it has been seen, chat opens even with the channel still off.
        if (!NotificationUtils.isChannelEnabled(
                context = this, channelId = "DIGITAL_CONVERSATIONS_CHANNEL")
            && !AppPreferences.hasSeenLpNotificationPrompt()) {
            resultLauncher.launch(
                Intent(
                    this, NotificationPromptActivity::class.java))
        } else {
            trackScreen("messaging chat", null)
            // The view model's message wins, and the string resource is used when it is null.
            val welcomeMessage = viewModel.welcomeMessage ?:
                                    getString(R.string.digital_conversations_welcome_message)
            EvdeDexHelper.startConversation(this,welcomeMessage)
        }
    }

    // The fuel info FAQ is the eighth item in the list.
    fun scrollToFuelInfo() {
        // Clicking the row goes through onFaqRowClick, so it expands and logs analytics like a
        // user tap, and the scroll then targets that row's y within the container.
        if (binding.container.childCount > 0) {
            binding.container.getChildAt(7).performClick()
            binding.scrollView.smoothScrollTo(0, binding.container.getChildAt(7).y.toInt())
        }
    }

    fun addFaqItem(question: String?, answer: String?, resourceId: Int) {
        // faqBinding is overwritten for every row, and addLinksForStep reads this field, so the
        // links must be added before the next addFaqItem call.
        faqBinding = FaqBinding.inflate(layoutInflater, binding.container, false)

        faqBinding.faqTitleText.text = question
        faqBinding.faqBody.text = TextHelper.fromHtml(answer)
        faqBinding.faqBody.movementMethod = LinkMovementMethod.getInstance()
        // The local keeps this row's binding for the listener. The faqBinding field will point at
        // a later row by the time the listener fires.
        val faqItem = faqBinding
        faqBinding.faqExpandableView.setOnExpansionUpdateListener { _, state ->
            animateArrow(arrow = faqItem.faqArrow, state = state, row = faqItem.root)
        }
        faqBinding.root.run {
            // The question text is stored as the tag, and onFaqRowClick reads it back as the
            // analytics label.
            tag = question
            setOnClickListener(::onFaqRowClick)
        }

        addLinksForStep(resourceId)
        // Using the index as the insert position works when rows arrive in order 0, 1, 2 and so
        // on, as the onEachIndexed loop in onCreate supplies them.
        binding.container.addView(faqBinding.root, resourceId)
    }

    fun animateArrow(arrow: View, state: Int, row: View) {
        when (state) {
            FAQ_ITEM_START_TRANSLATE_OFFSET -> {
                arrow.animate().rotation(90f)
            }
            FAQ_ITEM_END_TRANSLATE_OFFSET -> {
                arrow.animate().rotation(-90f)
            }
            FAQ_ITEM_TRANSLATE_COMPLETE_OFFSET -> {
                // Once expansion finishes, it scrolls down by one row height if the row's bottom
                // is below the visible area. Example: with scrollY 200 and a parent height of
                // 1000, a row bottom of 1300 scrolls to 200 plus the row height.
                if (row.bottom > binding.scrollView.scrollY + (binding.scrollView.parent as View).height) {
                    binding.scrollView.smoothScrollTo(0, binding.scrollView.scrollY + row.height)
                }
            }
        }
    }

    private fun onFaqRowClick(view: View) {
        // view is the row root, so this finds that row's own expandable layout.
        view.findViewById<ExpandableLayout>(R.id.faq_expandable_view).run {
            if (isExpanded) {
                collapse()
            } else {
                expand()
                val key = "FAQ"
                val map = HashMap<String, String>().apply {
                    put(key, view.tag.toString())
                }
                // Only expanding sends analytics, using the lowercased question; collapsing sends
                // nothing.
                view.tag.toString().lowercase(Locale.ROOT).run {
                    sendAnalytics("your account", "faqs", this, "your account : faqs : $this", this)
                }
            }
        }
    }

    /**
     * The first branch needs a signed-in session, no failed logout recorded, and the remote config
     * flag turned on; otherwise it falls back to support email.
     */
    fun openHelp() {
        if (UserSession.getInstance().isSignedInLevel() &&
            !AppPreferences.isLpLogoutFailed() &&
            FirebaseRemoteConfig.getInstance().getBoolean("is_live_person_active")) {
            sendAnalytics("your account", "faqs", binding.help.text.toString(), "your account : faqs : ${binding.help.text}", binding.help.text.toString())
            openDigitalConversations()
        } else {
            sendAnalytics("your account", "faqs", "email us", "your account : faqs : email us", "email us")
            CommonUtils.sendAppFeedbackOrSupport(this, 2)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        // Schemes are compared in lowercase. Those matched here come from the link prefixes added
        // in addLinksForStep, and any other scheme goes to the default handling.
        when (intent.scheme?.lowercase(Locale.UK)) {
            "contactus_page" -> {
                sendAnalytics("your account", "faqs", "marketing preference - contact us page", "your account : faqs : marketing preference - contact us page", "marketing preference - contact us page")
                BrowserUtils.openUrl(this, getString(R.string.contact_us_url))
            }
            "privacy_page" -> {
                sendAnalytics("your account", "faqs", "marketing preference - privacy notice", "your account : faqs : marketing preference - privacy notice", "marketing preference - privacy notice")
                BrowserUtils.openUrl(this, getString(R.string.privacy_policy_url))
            }
            "delete_account_number" -> {
                sendAnalytics("your account", "faqs", "account information - delete account", "your account : faqs : account information - delete account", "account information - delete account")
                PhoneCallUtils.dial(this, getString(R.string.universal_account_number))
            }
            else -> {
                super.onNewIntent(intent)
            }
        }
    }

    private fun addLinksForStep(resourceId: Int) {
        when (resourceId) {
            FAQ_POSITION_PRIVACY_AND_CONTACTUS -> {
                addLinks("privacy notice", "privacy_page:")
                addLinks("contact us page", "contactus_page:")
            }
            FAQ_POSITION_DELETE_ACCOUNT_NUMBER -> {
                // The phone number text is both the phrase that gets matched and, after the scheme
                // prefix, the link target that onNewIntent dials from a resource.
                val shareUrlString = getString(R.string.universal_account_number)
                addLinks(shareUrlString, "delete_account_number:")
            }
        }
    }

    private fun addLinks(url: String, uri: String) {
        // The text is compiled as a regular expression. Linkify prepends the scheme to each match,
        // so "privacy notice" becomes "privacy_page:privacy notice" on the row currently held in
        // faqBinding.
        val urlPattern = Pattern.compile(url)
        Linkify.addLinks(
            faqBinding.faqBody,
            urlPattern, uri
        )
    }
}
