/*
 * Shows the legal screen: a list of rows, each labelled from a string resource and tied to one
 * document. Every row handler first records an analytics event through trackEvent and then
 * navigates. Most handlers open a URL held in string resources through BrowserUtils, while
 * acknowledgements and open source notices start activities in the app. The Google Play Services
 * row is hidden when PlayServicesChecker reports the HMS-only flag, and the toolbar's up arrow
 * closes the screen.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import app.databinding.MyaaLegalBinding
import app.ui2.BaseActivity

class HubLegalActivity : BaseActivity() {

    /**
     * Set in onCreate before any row is wired, and every handler reaches views through it, so
     * nothing may read it earlier.
     */
    lateinit var binding: MyaaLegalBinding

    override fun getScreenName(): String? = "account - legal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        binding = MyaaLegalBinding.inflate(layoutInflater)
        val root = binding.rootLayout
        setContentView(root)

        // The toolbar must become the support action bar first, or supportActionBar is null on the
        // next two lines and the up arrow and title are skipped.
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.legal)

        // Each row is an included layout: the click listener goes on its root, and setButtonLabel
        // finds the label inside that same root.
        binding.tsAndCs.root.setOnClickListener { v: View? -> showAppTerms() }
        setButtonLabel(binding.tsAndCs.root, R.string.app_terms_and_conditions)
        binding.privacyPolicy.root.setOnClickListener { v: View? -> showPrivacyNotice() }
        setButtonLabel(binding.privacyPolicy.root, R.string.privacy_policy)
        binding.legalNotices.root.setOnClickListener { v: View? -> showDataProviders() }
        setButtonLabel(binding.legalNotices.root, R.string.legal_notices)
        binding.acknowledgements.root.setOnClickListener { v: View? ->
            showAcknowledgements()
        }
        setButtonLabel(
            binding.acknowledgements.root,
            R.string.other_acknowledgements
        )
        binding.googlePlayServices.root.setOnClickListener { v: View? ->
            showPlayServicesTerms()
        }
        setButtonLabel(
            binding.googlePlayServices.root,
            R.string.google_play_services
        )
        binding.openSourceNotices.root.setOnClickListener { v: View? ->
            showOpenSourceNotices()
        }
        setButtonLabel(
            binding.openSourceNotices.root,
            R.string.open_source_notices
        )
        binding.cookiePolicy.root.setOnClickListener { v: View? -> showCookiePolicy() }
        setButtonLabel(binding.cookiePolicy.root, R.string.cookie_policy)
        binding.websiteTsAndCs.root.setOnClickListener { v: View? ->
            showWebsiteTerms()
        }
        setButtonLabel(
            binding.websiteTsAndCs.root,
            R.string.website_terms_conditions
        )
        // Comparing with true means a null flag counts as false, so the Play Services row stays
        // visible unless the flag is exactly true.
        if (PlayServicesChecker.instance.hmsOnlyFlag == true) {
            binding.googlePlayServices.root.setVisibility(android.view.View.GONE)
        }
    }

    /**
     * The row must contain a TextView with id buttonTextView; if it does not, findViewById gives
     * null and setText throws.
     */
    private fun setButtonLabel(rowItemView: View, @StringRes labelId: Int) {
        val labelView =
            rowItemView.findViewById<TextView>(R.id.buttonTextView)
        labelView.setText(labelId);
    }

    /**
     * android.R.id.home is the up arrow enabled in onCreate; any other item goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    fun showCookiePolicy() {
        // The five arguments follow the same pattern in every handler: section, screen, action,
        // the three joined with " : ", and the action again.
        trackEvent(
            "your account",
            "legal",
            "cookie policy",
            "your account : legal : cookie policy",
            "cookie policy"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.cookie_policy_url)
        )
    }

    fun showPlayServicesTerms() {
        trackEvent(
            "your account",
            "legal",
            "google play services terms",
            "your account : legal : google play services terms",
            "google play services terms"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.play_service_url)
        )
    }

    fun showDataProviders() {
        trackEvent(
            "your account",
            "legal",
            "data providers",
            "your account : legal : data providers",
            "data providers"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.legal_notice_url)
        )
    }

    fun showAcknowledgements() {
        trackEvent("your account", "legal", "other acknowledgements", "your account : legal : other acknowledgements", "other acknowledgements")
        val i = Intent(this, HubAcknowledgementsActivity::class.java)
        startActivity(i)
    }

    fun showOpenSourceNotices() {
        trackEvent(
            "your account",
            "legal",
            "open source notices",
            "your account : legal : open source notices",
            "open source notices"
        )
        // OssLicensesMenuActivity comes from the Play Services OSS licenses library, which reads
        // the "title" extra as its screen title.
        val i = Intent(
            this,
            OssLicensesMenuActivity::class.java
        )
        i.putExtra("title", getString(R.string.open_source_notices))
        startActivity(i)
    }

    fun showPrivacyNotice() {
        trackEvent(
            "your account",
            "legal",
            "privacy notice",
            "your account : legal : privacy notice",
            "privacy notice"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.privacy_policy_url)
        )
    }

    fun showAppTerms() {
        trackEvent(
            "your account",
            "legal",
            "app terms and conditions",
            "your account : legal : app terms and conditions",
            "app terms and conditions"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.terms_and_conditions_url)
        )
    }

    fun showWebsiteTerms() {
        trackEvent(
            "your account",
            "legal",
            "website terms and conditions",
            "your account : legal : website terms and conditions",
            "website terms and conditions"
        )
        BrowserUtils.openUrl(
            this,
            getString(R.string.website_terms_and_conditions_url)
        )
    }

    companion object
}
