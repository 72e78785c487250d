/*
 * Shows the accident help screen, with a description holding a phone number that Linkify turns
 * into a link using the accident_assist_phone_number scheme. onNewIntent handles intents with that
 * scheme: it logs the tap and dials a number from a separate resource, or shows the missing-SIM
 * dialog when there is no SIM. The online report button opens the claim URL from APIManager in a
 * browser. The call button adds AccidentAssistantDialog when a SIM is present.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.MenuItem
import app.breakdown.dialog.AccidentAssistantDialog
import app.ui2.BaseActivity
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.HadAnAccidentBinding
import java.util.Locale
import java.util.regex.Pattern

class HadAnAccidentActivity : BaseActivity() {

    companion object {}

    override fun getScreenName(): String {
        return "i\u2019ve had an accident"
    }

    lateinit var binding: HadAnAccidentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HadAnAccidentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Header navigation
        setSupportActionBar(binding.toolbarAccidentAssist)
        supportActionBar?.setTitle(resources.getString(R.string.i_had_an_accident))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The call number resource is put into the description's format string, so the link
        // pattern below must match that same resource text.
        binding.tvHadAccidentDes1.text = String.format(
            getString(R.string.accident_assist_desc_1),
            getString(R.string.accident_assist_call_number)
        )
        // Every match of the number in the text becomes a link whose URI is the given scheme
        // followed by the matched text.
        Linkify.addLinks(
            binding.tvHadAccidentDes1,
            Pattern.compile(getString(R.string.accident_assist_call_number)),
            "accident_assist_phone_number:"
        )
        // Without LinkMovementMethod the links would be drawn but would not respond to taps.
        binding.tvHadAccidentDes1.movementMethod = LinkMovementMethod.getInstance()

        binding.btnReportAccidentOnline.setOnClickListener { view ->
            openOnlineReport()
        }
        binding.btnCallAccidentAssist.setOnClickListener { view ->
            openCallAssistant()
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Intents with no scheme, or an empty one, go to the default handling without any
        // tracking.
        if (TextHelper.isNullOrEmpty(intent.scheme)) {
            super.onNewIntent(intent)
            return
        }
        // The scheme is lowercased with the UK locale before matching, so differences in letter
        // case still reach the phone branch.
        when (intent.scheme?.lowercase(Locale.UK)) {
            "accident_assist_phone_number" -> {
                trackInteraction(
                    "breakdown",
                    "i\u2019ve had an accident",
                    "call",
                    "i\u2019ve had an accident : call", "call"
                )
                // The number dialled here comes from bss_accident_management_tel_number, not the
                // accident_assist_call_number text that was linked. The tap is logged even when no
                // SIM is present.
                if (PhoneCallUtils.isSimPresent(this)) {
                    PhoneCallUtils.dial(
                        this,
                        getString(R.string.bss_accident_management_tel_number)
                    )
                } else PhoneCallUtils.showMissingSimDialog(this)
            }
            else -> {
                super.onNewIntent(intent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Report accident online click.
     */
    fun openOnlineReport() {
        trackInteraction(
            "breakdown",
            "i\u2019ve had an accident",
            "report accident online",
            "i\u2019ve had an accident : report accident online",
            "report accident online"
        )

        // The claim URL is put into the mobile_extension_for_chatbot format string. The !! throws
        // if APIManager has no instance.
        val nonCustClaimUrl = String.format(
            Locale.UK, getString(R.string.mobile_extension_for_chatbot),
            APIManager.getInstance()!!.accidentAssistClaimUrl
        )
        BrowserUtils.openUrl(this, nonCustClaimUrl)
    }

    /**
     * Call assistant click.
     */
    fun openCallAssistant() {
        // Checking the SIM first means no event is logged and no dialog opens on devices that
        // cannot call.
        if (!PhoneCallUtils.isSimPresent(this)) {
            PhoneCallUtils.showMissingSimDialog(this)
            return
        }

        trackInteraction(
            "breakdown",
            "i\u2019ve had an accident",
            "call accident assistant",
            "i\u2019ve had an accident : "
                    + "call accident assistant", "call accident assistant"
        )

        val dialog = AccidentAssistantDialog.newInstance()
        // commitAllowingStateLoss lets the dialog be added without an exception even if the
        // activity's state was already saved.
        supportFragmentManager.beginTransaction()
            .add(dialog, AccidentAssistantDialog::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
