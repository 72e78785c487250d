/*
 * Hosts a sign-in or account web flow in a WebView and turns what that flow does into an activity
 * result. onCreate reads the start URL, registration flag, token and title from the intent. It
 * then attaches the WebViewClient below and the UAChromeClient, and loads the page. When the start
 * URL is a create-account page, the client watches each loaded URL's ending and either finishes
 * with result code 99, or runs fetchCustomerDetails. That fetch then ends in
 * onCustomerDetailsLoaded or an error snackbar whose retry repeats the fetch.
 */
package com.dormevio.android.dormevio.ui.account

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui2.BaseActivity
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import app.databinding.WebWithToolbarBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.login.MembershipViewModel
import network2.ErrorMessages
import network2.NetworkChecker
import retrofit2.HttpException

class UAActivity: BaseActivity() {

    /**
     * The client reads the activity's binding and baseUrl, so it must not get a callback before
     * onCreate has set both.
     */
    private val webViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

            // if a request to call someone is made, handle it here
            val url = request.url.toString()
            if (url.startsWith("tel:")) {
                // Dropping the first four characters strips the scheme, so "tel:0123" dials
                // "0123".
                PhoneCallUtils.dial(view.context, url.substring(4))
            } else {
                handleUrl(url)
                view.loadUrl(url)
            }
            // Returning true stops the WebView loading the URL on its own, so non-phone links load
            // only through the loadUrl call above.
            return true
        }

        /**
         * Take action depending on what UA URL is loaded.
         * @param url The url loaded
         */
        private fun handleUrl(url: String) {

            // if this is from create-account, we have to do stuff
            if (baseUrl.contains("create-account")) {
                when {
                    // what to do when we've associated successfully
                    url.endsWith("#successassoc") -> {
                        // The page is hidden for good once association succeeds; from here the
                        // activity either finishes with the fetched details or shows the error
                        // snackbar over an empty screen.
                        binding.webView.visibility = View.GONE
                        trackScreen(ADOBE_ASSOCIATION_SCREEN_NAME, null)
                        fetchCustomerDetails()
                    }

                    // what to do for a #notvb result
                    url.endsWith("#notvb") -> {
                        // putExtra changes and returns the launching intent itself, so the caller
                        // gets back every extra it passed in as well as return_type.
                        setResult(99, intent.putExtra("return_type", "#notvb"))
                        finish()
                    }

                    // what to do if the VRN check failed
                    url.endsWith("#vrnfail") -> {
                        setResult(99, intent.putExtra("return_type", "#vrnfail"))
                        finish()
                    }

                    // what to do if the details entered are already associated
                    url.endsWith("#alreadyassociated") -> {
                        trackScreen(ADOBE_ALREADY_ASSOCIATED_SCREEN_NAME, null)
                        setResult(99, intent.putExtra("return_type", "#alreadyassociated"))
                        finish()
                    }

                    // control what happens after a renewal has been confirmed
                    url.endsWith("renew/confirmation") -> {
                        // Unlike the cases above, this one does not finish, so the user stays on
                        // the confirmation page with RESULT_OK already set.
                        setResult(Activity.RESULT_OK, intent.putExtra("return_type", "renew/confirmation"))
                    }
                }
            }
        }

        /**
         * onPageFinished hides the progressbar
         * @param view the webview
         * @param url the URL of the page loaded
         */
        override fun onPageFinished(view: WebView, url: String) {
            binding.progressBar.visibility = View.GONE
            // URLs reached without going through shouldOverrideUrlLoading, such as the first page,
            // are checked here.
            handleUrl(url)
            super.onPageFinished(view, url)
        }

        /**
         * onPageStarted shows the progressbar
         * @param view the webview
         * @param url the URL of the page loaded
         * @param favicon an image for the favicon
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding.progressBar.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        /**
         * onReceivedError will let us know when something has gone wrong with loading the page
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // The message depends on connectivity at the moment of the error: generic text when a
            // network is available, otherwise the no-connection text.
            ErrorMessages.showError(
                view,
                if (NetworkChecker.isNetworkAvailable(this@UAActivity))
                    ErrorMessages.genericErrorMessage(this@UAActivity)
                else ErrorMessages.noConnectionMessage(this@UAActivity)
            )
            super.onReceivedError(view, request, error)
        }

        // SSL errors are neither proceeded nor cancelled here
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
        }
    }

    /**
     * Chosen from the intent in onCreate, it decides whether loaded customer details go back as
     * JSON or are used to load a membership.
     */
    private var registration = false

    private val webChromeClient = UAChromeClient()

    lateinit var binding: WebWithToolbarBinding
    /**
     * Set once in onCreate before the WebView gets its client, and never changed afterwards.
     */
    private lateinit var baseUrl: String

    fun isRegistration(): Boolean = registration

    /**
     * onCreate will set the content view and WebView client
     * @param savedInstanceState the instance's state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var url = intent.getStringExtra("url")
        // The intent extra wins, and saved state under the same "url" key is only a fallback.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString(URL)
        }
        if (null == url) {
            throw RuntimeException("You need to pass a url in the intent")
        }
        baseUrl = url
        registration = intent.getBooleanExtra("registration", false)
        // Runs before any load, so the first request already sees whatever CookieHelper sets up
        // with the intent's token, which may be null.
        CookieHelper.clearWebSessionData(this, binding.webView, intent.getStringExtra("token"))
        binding.webView.visibility = View.VISIBLE
        // Both clients are attached before loadUrl so that the first page's callbacks reach them.
        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = webChromeClient
        binding.webView.loadUrl(url)
        binding.progressBar.visibility = View.VISIBLE
        binding.toolbar.title = if (intent.getStringExtra("title") != null) intent.getStringExtra("title") else ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The intent is returned with any return_type already put on it.
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * completeAccountUpgrade is called on every fetch, including each retry from the error
     * snackbar. The details Single is delivered on the main thread because its callbacks change
     * views.
     */
    fun fetchCustomerDetails() {
        viewModelProvider.get(RegistrationViewModel::class.java).completeAccountUpgrade()
        viewModelProvider.get(RegistrationViewModel::class.java).refreshCustomerDetails()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CustomerDetails> {
                override fun onSubscribe(d: Disposable) {
                    binding.progressBar.visibility = View.VISIBLE
                }

                override fun onSuccess(customerDetails: CustomerDetails) {
                    binding.progressBar.visibility = View.GONE
                    // A null or empty policyList skips the cover check and goes straight to
                    // onCustomerDetailsLoaded.
                    if (customerDetails.policyList?.isNotEmpty() == true) {
                        for (item in customerDetails.policyList!!) {
                            // A single policy with a null policyCover stops the whole load, even
                            // if the others are complete.
                            if (item.policyCover == null) {
                                // Cover details are blank for this account so we can't continue
                                "PolicyCoverObjectEmpty".let {
                                    trackLoginError( LOGIN_STATE, LOGIN_ASSOCIATION_STATE,
                                        LOGIN_STATE, LOGIN_UNSUCCESSFUL, "policyCoverObjectEmpty"
                                    )
                                    showErrorSnackbar( it )
                                }
                                return
                            }
                        }
                    }
                    onCustomerDetailsLoaded(customerDetails)
                }

                override fun onError(throwable: Throwable) {
                    val account = if (isRegistration()) LOGIN_ASSOCIATION_STATE else LOGIN_STATE
                    // With registration false the label comes out as "login login", and with it
                    // true as "login association".
                    trackLoginEvent(LOGIN_STATE, account, LOGIN_UNSUCCESSFUL, "$LOGIN_STATE $account", account )
                    reportHttpError( throwable )
                    binding.progressBar.visibility = View.GONE
                    showErrorSnackbar( throwable.message )
                }
            })
    }

    /**
     * With registration set, the details go back as a Gson JSON string under "ACCOUNTS". Otherwise
     * the first selectable account is chosen, or failing that the first policy, and a membership
     * is loaded for it before the activity finishes with RESULT_OK.
     */
    fun onCustomerDetailsLoaded(customerDetails: CustomerDetails) {
        if (registration) {
            trackLoginEvent(LOGIN_STATE, LOGIN_ASSOCIATION_STATE, LOGIN_SUCCESS, "$LOGIN_STATE - $LOGIN_ASSOCIATION_STATE : $LOGIN_SUCCESS", LOGIN_SUCCESS )
            setResult(Activity.RESULT_OK, intent.putExtra("ACCOUNTS", Gson().toJson(customerDetails)))
            finish()
        } else {
            trackLoginEvent( LOGIN_STATE, LOGIN_STATE, LOGIN_SUCCESS, "$LOGIN_STATE : $LOGIN_SUCCESS", LOGIN_SUCCESS )
            // Use the selectable accounts if there are any, else all policies
            val accounts =
                if (customerDetails.selectedAbleAccounts.isEmpty())
                    // A null policyList counts as empty when there are no selectable accounts.
                    customerDetails.policyList.orEmpty()
                else customerDetails.selectedAbleAccounts
            // If both lists are empty, the snackbar is shown and the activity stays open.
            val policy = accounts.firstOrNull() ?: run {
                showErrorSnackbar(null)
                return
            }

            val membershipViewModel = viewModelProvider.get(MembershipViewModel::class.java)
            // The activity finishes on any state value delivered to this observer, whatever it
            // holds.
            membershipViewModel.state.observe(this) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            membershipViewModel.loadMembership(customerDetails.customer, policy)
        }
    }

    /**
     * Snackbar for error.
     * @param text The error text
     */
    fun showErrorSnackbar(text: String?) {
        // The text is used only for tracking; the snackbar always shows the same fixed message.
        trackLoginError(LOGIN_STATE, LOGIN_ASSOCIATION_STATE, LOGIN_NWA_LABEL, LOGIN_SERVICE_UNAVAILABLE, text)
        // Retry reruns the whole fetch, not the step that failed.
        ErrorMessages.errorSnackbar(binding.webView, getString(R.string.oops_something_wrong))!!
            .setAction(getString(R.string.retry)) { fetchCustomerDetails() }
            .setActionTextColor(Color.WHITE)
            .show()
    }

    /**
     * Only HttpException is tracked here. For example, a 503 is tracked as its code and message,
     * while a 404 is tracked with the fixed ASSOC_FLOW label.
     */
    fun reportHttpError( throwable: Throwable ) {
        if (throwable is HttpException) {
            if (throwable.code() >= 500)
                trackLoginError(LOGIN_STATE, LOGIN_ASSOCIATION_STATE, LOGIN_STATE, LOGIN_UNSUCCESSFUL,
                    "${throwable.code()} - ${throwable.message()}")
            else {
                trackLoginError(LOGIN_STATE, LOGIN_ASSOCIATION_STATE, LOGIN_STATE, LOGIN_UNSUCCESSFUL, ASSOC_FLOW )
            }
        }
    }

    override fun getScreenName() = "Web view"

    companion object {
        /**
         * The key is used both for the saved-state fallback in onCreate and for reading the URL.
         */
        private const val URL = "url"
        private const val LOGIN_STATE = "login"
        private const val LOGIN_ASSOCIATION_STATE = "association"
        private const val LOGIN_SUCCESS = "login success"
        private const val LOGIN_UNSUCCESSFUL = "login unsuccessful"
        private const val LOGIN_NWA_LABEL = "PostAssociation"
        private const val LOGIN_SERVICE_UNAVAILABLE = "service unavailable"
        private const val ASSOC_FLOW = "associate flow"
        private const val ADOBE_ASSOCIATION_SCREEN_NAME = "Association_AssociationScreen"
        private const val ADOBE_ALREADY_ASSOCIATED_SCREEN_NAME = "AlreadyAssociated_AssociationScreen"
    }
}
