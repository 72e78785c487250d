/*
 * Shows one warning light, passed as the "warning_light" extra, as an HTML page: a template asset
 * has its placeholders filled in and is loaded into a WebView. onCreate sets the WebView up
 * disabled, which marks the page as not yet rendered. onResume then renders at once, or first
 * waits for the BreakdownViewModel status response, whose onChanged picks the button and stops
 * observing. The WebClient sends every link to handleUrl, which runs the "aaaction" commands or
 * opens a related light by id. The breakdownRedirect flag changes the button placement and labels,
 * and adds a cancel button.
 */
package com.dormevio.android.dormevio.ui.warnings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse.WarningLight
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.overrideTransition
import app.databinding.ActivityWarningLightsBinding
import dialogs.CallAssistanceDialog
import network2.ErrorMessages
import retrofit2.Response
import breakdown.arch.BreakdownViewModel
import java.io.IOException
import java.nio.charset.StandardCharsets

class ManufacturersWarningLightDetailedActivity : BaseActivity(), Observer<Response<BreakdownStatusResponse>?> {

    /**
     * Read once in onCreate from the "breakdown_redirect" extra. When true, onResume skips the
     * status lookup and the button goes in the top placeholder, offering continue and cancel.
     */
    private var breakdownRedirect = false
    lateinit var binding: ActivityWarningLightsBinding

    /**
     * Every "[#Disclaimer#]" occurrence becomes a heading and a paragraph built from two string
     * resources. A null template throws.
     */
    private fun addDisclaimer(template: String?): String {
        val newDisclaimerTitle = getString(R.string.bss_disclaimer_warning_lights_title)
        val newDisclaimerText = getString(R.string.bss_disclaimer_warning_lights_text)
        val injectableDisclaimer = "<h3 class=\"disclaimer\">$newDisclaimerTitle</h3><br/><p class=\"disclaimer\">$newDisclaimerText</p>"
        return template!!.replace("[#Disclaimer#]", injectableDisclaimer)
    }

    /**
     * In redirect mode the bottom "[#Button#]" slot is cleared and a cancel button is appended
     * after the action button. Example: type 1 in redirect mode gives tag "[#ButtonTop#]", which
     * is filled with continue plus cancel, and the bottom slot is left empty.
     */
    private fun injectButton(template: String?, light: WarningLight, tag: String, text: String?, onClick: String?): String {
        // Action type 3 outside redirect mode, or a light with no action, gets no button, and its
        // placeholder is removed.
        val holder = if ((light.actionType == 3 && !breakdownRedirect) || onClick == null) {
            template!!.replace(tag, "")
        } else {
            var button = "<div id=\"breakdown\" class=\"button\" onclick=\"location.href='$onClick'\">$text</div>"

            var newTemplate = template
            if (breakdownRedirect) {
                newTemplate = newTemplate!!.replace("[#Button#]", "")
                button += "<div id=\"breakdown\" class=\"button\" onclick=\"location.href='aaaction://cancel'\">${getString(R.string.bss_cancel_breakdown)}</div><br/>"
            }
            newTemplate!!.replace(tag, button)
        }

        return if (tag == "[#Button#]") {
            holder.replace("[#ButtonTop#]", "") // if bottom button replaced, remove top button placeholder
        } else {
            holder
        }
    }

    /**
     * One img per icon, in list order. A light with no icons empties the placeholder.
     */
    private fun injectImages(light: WarningLight, template: String?): String {
        val images = StringBuilder()
        light.icons.forEach { images.append("<img class=\"mainLight\" src=\" ${it.imageUrl} \"/>") }
        return template!!.replace("[#Images#]", images.toString())
    }

    private fun injectName(light: WarningLight, template: String?): String {
        // A light with a null name throws here.
        return template!!.replace("[#Name#]", light.name!!)
    }

    /**
     * Uses the typed extra API from Android 13 (TIRAMISU) on and a safe cast before it. A missing
     * or wrong-typed extra raises IllegalStateException.
     */
    private fun getWarningLightFromIntent(): WarningLight {
        val warningLight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("warning_light", WarningLight::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLight
        }
        return warningLight ?: throw IllegalStateException("Warning light was not passed in the activity call as an intent extra")
    }

    /**
     * Fills the placeholders in a fixed order: name, images, texts, related lights, button,
     * disclaimer. The injectButton argument reaches buildActionButton as hasActiveBreakdown.
     * Setting isEnabled to true records that a page exists, which onResume checks. If the asset
     * can't be read, readAsset gives null and injectName throws.
     */
    private fun renderPage(injectButton: Boolean) {
        binding.webView.isEnabled = true
        val light: WarningLight = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("warning_light", WarningLight::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLight
        })!!
        var template: String? = readAsset("WarningLightsDetailTemplate.html")
        template = injectName(light, template)
        template = injectImages(light, template)
        template = injectTexts(light, template)
        template = injectRelatedLights(light, template)
        // Redirect mode uses the top slot. Otherwise the bottom slot is used and injectButton also
        // clears the top one.
        val tag = if (breakdownRedirect) "[#ButtonTop#]" else "[#Button#]"
        template = buildActionButton(light, tag, template, injectButton)
        template = addDisclaimer(template)
        binding.webView.loadDataWithBaseURL("http://www.motoring.example", template, "text/html", null, null)
    }

    inner class WebClient : WebViewClient() {
        /**
         * Returning true for every request stops the WebView from navigating itself, so handleUrl
         * decides what each link does.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            handleUrl(request.url.toString())
            return true
        }
    }

    /**
     * JavaScript is needed for the template's onclick handlers. The title lookup makes a missing
     * extra fail at creation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWarningLightsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        breakdownRedirect = intent.getBooleanExtra("breakdown_redirect", false)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.title = getWarningLightFromIntent().name
        binding.webView.webViewClient = WebClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.isEnabled = false
    }

    override fun isBenefitsWidgetShown(): Boolean {
        // Always reports the restriction and returns false.
        reportRestrictResultToGTM("BenefitsWidget")
        return false
    }

    override fun getScreenName() = "Detailscreen"

    /**
     * Up finishes the activity. Every item returns true, so none reaches the superclass.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Type 1 chooses continue in redirect mode, track when a breakdown is active, otherwise
     * report. Type 2 always chooses call. Any other type gives continue in redirect mode, and
     * otherwise a null action, which means no button. Example: type 2 in redirect mode yields the
     * call button with cancel appended.
     */
    fun buildActionButton(warningLight: WarningLight, actionTag: String, template: String?, hasActiveBreakdown: Boolean): String {
        val action: String?
        val actionString: String?
        when (warningLight.actionType) {
            1 -> when {
                breakdownRedirect -> {
                    action = "aaaction://continue"
                    actionString = getString(R.string.bss_continue_to_breakdown)
                }

                hasActiveBreakdown -> {
                    action = "aaaction://track"
                    actionString = getString(R.string.bss_track_a_breakdown)
                }

                else -> {
                    action = "aaaction://breakdown"
                    actionString = getString(R.string.bss_report_a_breakdown)
                }
            }

            2 -> {
                action = "aaaction://call"
                actionString = getString(R.string.bss_call_for_assistance)
            }

            else -> if (breakdownRedirect) {
                action = "aaaction://continue"
                actionString = getString(R.string.bss_continue_to_breakdown)
            } else {
                action = null
                actionString = null
            }
        }
        return injectButton(template, warningLight, actionTag, actionString, action)
    }

    /**
     * Only CUSTOMER and COMMON texts are used. replace consumes the placeholder, so a second text
     * of the same type finds nothing to replace, and a missing type leaves its placeholder in the
     * page. COMMON html must be non-null.
     */
    fun injectTexts(warningLight: WarningLight, template: String?): String? {
        var processedTemplate = template
        val texts = warningLight.texts
        for (text in texts) {
            val type = text.type
            if (type == "CUSTOMER") {
                processedTemplate = processedTemplate!!.replace("[#Advice#]",
                        "<p class=\"advice\"><h3>Our Advice</h3><br>${text.html}</p>")
            } else if (type == "COMMON") {
                processedTemplate = processedTemplate!!.replace("[#Description#]", text.html!!)
            }
        }
        return processedTemplate
    }

    fun injectRelatedLights(warningLight: WarningLight, template: String?): String {
        val relatedLightsRows = StringBuilder()
        val links = warningLight.links
        // With no links, the placeholder is emptied. With links, the header and table appear even
        // if every lookup returns null.
        if (links.isNotEmpty()) {
            relatedLightsRows.append("<div class=\"relatedlights\">Related Warning Lights</div>")
            relatedLightsRows.append("<table cellspacing=\"0\" class=\"relatedLights\">")
            for (link in links) {
                val relatedLight = AAApplication.getWarningLight(link.id)
                relatedLight?.let {
                    // The row navigates to the bare id, resolved against the page's base URL.
                    // openRelatedLight later takes it from after the last '/', so id 42 becomes
                    // 42.
                    relatedLightsRows.append("<tr onClick=\"window.location.href='${it.id}';\"><td>")
                    for (relatedLightIcon in relatedLight.icons) {
                        relatedLightsRows.append("<img src=\"${relatedLightIcon.imageUrl}\">")
                    }
                    relatedLightsRows.append("</td><td class=\"leftAligned\">${relatedLight.name}</td></tr>")
                }
            }
            relatedLightsRows.append("</table>")
        }
        return template!!.replace("[#RelatedLights#]", relatedLightsRows.toString())
    }

    /**
     * The whole asset is read. An IOException gives null.
     */
    fun readAsset(htmlFile: String): String? = try {
        // use closes the stream even if reading throws. Bytes are decoded as UTF-8.
        assets.open(htmlFile).use { inputStream ->
            String(inputStream.readBytes(), StandardCharsets.UTF_8)
        }
    } catch (e: IOException) {
        null
    }

    override fun onResume() {
        super.onResume()
        // 7 is the breakdown status action checked for the current user session
        if (!ActionAvailability().isActionAllowed(UserSession.getInstance(), 7) || breakdownRedirect) {
            // This branch renders on every resume and never consults the ViewModel.
            renderPage(false)
            return
        }
        // Once a page is rendered, later resumes skip the lookup. A value already held is handled
        // immediately. Otherwise this activity observes until onChanged removes it.
        if (!binding.webView.isEnabled) {
            val model = getViewModelProvider().get(BreakdownViewModel::class.java)
            if (model.observeStatusResponse().value == null) {
                model.observeStatusResponse().observe(this, this)
            } else {
                onChanged(model.observeStatusResponse().value)
            }
        }
    }

    override fun onChanged(response: Response<BreakdownStatusResponse>?) {
        val statusResp: BreakdownStatusResponse? = response?.body()
        var withButton = true
        // Only a body reporting isBreakdownClosed false and noBreakdownFound false counts as an
        // active breakdown, which selects the track button. A null response, a null body or any
        // other flags pass false, which gives report for type 1.
        if (!(statusResp?.isBreakdownClosed == false && statusResp.noBreakdownFound == false)) {
            withButton = false
            // An error shows only when a response exists and was unsuccessful.
            if (response != null && !response.isSuccessful) {
                ErrorMessages.show(binding.webView, ErrorMessages.defaultMessage(this))
            }
        }
        renderPage(withButton)
        // Removing the observer makes the status handling run at most once per observation.
        getViewModelProvider().get(BreakdownViewModel::class.java).observeStatusResponse().removeObserver(this)
    }

    fun handleUrl(url: String) {
        // The keyword checks are independent substring tests run in order, so a URL containing
        // several keywords triggers each matching action.
        if (url.startsWith("aaaction")) {
            if (url.contains("call")) {
                val light: WarningLight? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("warning_light", WarningLight::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLight
                }
                val techSupportNumber: String = getString(R.string.bss_tech_support_number)
                // commitAllowingStateLoss lets the dialog be added even after state is saved. The
                // analytics name needs a non-null light name.
                val dialog = CallAssistanceDialog.newInstance(getString(R.string.bss_call_aa_message), null, techSupportNumber, false)
                supportFragmentManager.beginTransaction()
                        .add(dialog, "CALL_AA_BREAKDOWN_DIALOG")
                        .commitAllowingStateLoss()
                val args: MutableMap<String, String> = HashMap()
                args["Warning_Light_Name"] = light?.name!!
                reportToGTM("Call", args)
            }
            if (url.contains("breakdown")) {
                // The same warning light is forwarded to BreakdownLaunchActivity.
                val lightIntent = Intent(this, BreakdownLaunchActivity::class.java).apply {
                    val light: WarningLight? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("warning_light", WarningLight::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLight
                    }
                    putExtra("warning_light", light)
                }
                startActivity(lightIntent)
            }
            if (url.contains("track")) {
                val lightIntent = Intent(this, BreakdownTrackerActivity::class.java)
                // Starts the tracker with its parent stack built beneath it.
                TaskStackBuilder.create(this).addNextIntentWithParentStack(lightIntent).startActivities()
            }
            if (url.contains("continue")) {
                // Hands RESULT_OK back to the caller that started this activity in redirect mode.
                setResult(RESULT_OK)
                finish()
            }
            // cancel is only available in breakdownRedirect mode
            if (url.contains("cancel")) {
                // Clears the stored breakdown task before restarting the launch screen and closing
                // this page.
                BreakdownTaskStore.clearStoredTask(this)
                val lightIntent = Intent(this, BreakdownLaunchActivity::class.java)
                startActivity(lightIntent)
                finish()
            }
        } else {
            openRelatedLight(url)
        }
    }

    private fun openRelatedLight(url: String) {
        // Non-numeric text after the last '/', or an id with no stored light, is ignored silently.
        val lightId = url.substring(url.lastIndexOf('/') + 1).toIntOrNull() ?: return
        val light = AAApplication.getWarningLight(lightId) ?: return
        // Opens a new instance of this activity without the "breakdown_redirect" extra, so it
        // starts in normal mode and stacks above this one, with animation suppressed.
        val lightIntent = Intent(this, ManufacturersWarningLightDetailedActivity::class.java).apply {
            putExtra("warning_light", light)
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(lightIntent)
        overrideTransition(this, 0, 0)
    }

    companion object
}
