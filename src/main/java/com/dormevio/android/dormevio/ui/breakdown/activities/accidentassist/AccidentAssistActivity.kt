/*
 * Shows the accident assist screen: a title and header set on the view model, a details WebView,
 * and an action button whose refresh callback records an analytics event and opens
 * HadAnAccidentActivity. onCreate inflates the binding and hands it both the view model and the
 * activity. populateHeader then pushes the strings and flushes the binding. The WebView's client
 * passes every link to openTermsUrl, which keeps https links out of the WebView by trying a PDF
 * viewer and then the browser. The client also reveals the WebView once a page finishes loading.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.accidentassist

import tracing.ClickTracer
import android.animation.LayoutTransition
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.HadAnAccidentActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.setVisibilityAnimated
import app.databinding.AccidentAssistBinding
import java.util.Locale
import app.ui.refresh.AccidentAssistHandler
import app.ui.refresh.Refreshable

class AccidentAssistActivity : BaseActivity(), Refreshable {

    lateinit var binding: AccidentAssistBinding

    val viewModel: AccidentAssistHandler by viewModels()

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccidentAssistBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // The layout gets the view model as handler and the activity itself as viewModel, so
            // layout expressions can call into this activity as well as read the view model.
            this@AccidentAssistActivity.viewModel.let {
                handler = it
                lifecycleOwner = this@AccidentAssistActivity
                viewModel = this@AccidentAssistActivity
            }
            // Enabling CHANGING makes rootLayout animate size changes of its children over 200 ms,
            // not only views being added or removed.
            val changer: LayoutTransition = rootLayout.layoutTransition
            changer.enableTransitionType(LayoutTransition.CHANGING)
            changer.setDuration(200)
            // webViewClient is a property initializer, so it already exists when onCreate runs
            // even though it is declared further down.
            aaDetailsWebView.webViewClient = webViewClient
            setSupportActionBar(this.toolBar)
            supportActionBar?.run {
                title = getString(R.string.accident_assist_lbl)
                setDisplayHomeAsUpEnabled(true)
            }
        }
        populateHeader()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onOptionsItemEnter(item)
        try {
            return when (item.itemId) {
                android.R.id.home -> {
                    finish()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.onOptionsItemExit()
        }
    }

    override fun getScreenName(): String = "accident assist screen"

    private fun populateHeader() {
        viewModel.apply {
            titleText.setValue(getString(R.string.accident_assist_lbl))
            headerText.setValue(getString(R.string.accident_assist_header_text))
            setDetailsText(R.string.accident_assist_details_text)
        }.let { binding.executePendingBindings() }
    }

    override fun refresh() {
        // The button label is lowercased with Locale.ROOT so the tracked text does not depend on
        // the device language, and it is passed three times to trackEvent, once behind the
        // "accident assist : " prefix.
        binding.actionButton.text.toString().lowercase(Locale.ROOT).let {
            trackEvent("breakdown", "accident assist", it, "accident assist : ${binding.actionButton.text.toString()
                .lowercase(Locale.ROOT)}", binding.actionButton.text.toString()
                .lowercase(Locale.ROOT))
        }
        startActivity(Intent(this, HadAnAccidentActivity::class.java))
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning true stops the WebView from loading the link itself; openTermsUrl decides
            // this by the URL's scheme.
            return openTermsUrl(request.url.toString(), Intent(Intent.ACTION_VIEW))
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The WebView is faded in over 300 ms only after the page has finished, so a
            // half-rendered page is not shown.
            binding.aaDetailsWebView.setVisibilityAnimated(
                View.VISIBLE,
                300
            )
        }

    }

    // Opens https links as a PDF, falling back to the browser when no viewer handles it
    fun openTermsUrl(url: String, i: Intent?): Boolean {
        // Only URLs starting with https are taken over; for example an http link returns false and
        // the WebView loads it in place.
        if (url.startsWith("https")) {
            trackEvent("breakdown",
                "accident assist: terms and conditions",
                "aa breakdown membership terms and conditions booklet – september 2022",
                "accident assist : aa breakdown membership terms and conditions booklet – september 2022",
                "aa breakdown membership terms and conditions booklet – september 2022")
            try {
                // Typing the data as application/pdf makes the system look for a PDF viewer;
                // startActivity throws when none exists, which sends control to the browser
                // fallback in the catch.
                i?.setDataAndType(Uri.parse(url), "application/pdf")
                i?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            } catch (e: java.lang.Exception) {
                BrowserUtils.openUrl(this,
                    url)
            }
            // True is returned whether the PDF viewer or the browser ended up handling the link.
            return true
        }
        return false
    }
}
