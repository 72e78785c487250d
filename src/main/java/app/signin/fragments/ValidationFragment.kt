/*
 * Opens a validation link in a WebView with JavaScript on, shows an error panel for expired links
 * or lost network, and moves to email entry once a login page loads. newInstance stores the link
 * in the arguments; onViewCreated reads it, sets up the WebView, installs the client and JsBridge,
 * and loads it. After each page without "login" in its URL finishes, the client runs a script that
 * passes the current href to JsBridge, which moves to the UI thread and calls checkLinkExpired.
 * The retry button's tag carries state from onReceivedError to loadValidationLink. The substrings
 * ul_passwordreset, ul_register and ul_usernamechange in the link pick the behaviour throughout.
 */
package app.signin.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import app.base.TrackedFragment
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import app.databinding.FragmentSignInEmailLinkBinding
import network2.ErrorMessages
import network2.NetworkChecker

class ValidationFragment : TrackedFragment() {

    lateinit var binding: FragmentSignInEmailLinkBinding

    /**
     * Read by the WebView client callbacks and by the retry handler; set to an empty string when
     * the argument is missing.
     */
    lateinit var validationLink: String

    companion object {
        /**
         * The "validation_link" key must match the one read in onViewCreated.
         */
        fun newInstance(validationLink: String) = ValidationFragment().apply {
            arguments = bundleOf("validation_link" to validationLink)
        }
    }

    override fun getAnalyticsScreen() = "Validationscreen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentSignInEmailLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        validationLink = arguments?.getString("validation_link") ?: ""

        if (validationLink.isEmpty()) {
            navigateHome()
        }

        // Registration links hide the WebView behind a progress bar; all other links show the page
        // directly.
        showRegistrationView()

        // Passes the button itself so loadValidationLink can read and reset its tag.
        binding.retryButton.setOnClickListener { loadValidationLink(it) }
        binding.closeButton.setOnClickListener { navigateHome() }

        val webView = binding.webView
        // Clearing the cache and history makes each link load fresh, with no earlier pages or back
        // history.
        webView.clearCache(true)
        webView.clearHistory()

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        // The name "android" is what the injected script reaches as window.android.
        val jsBridge = JsBridge()
        webView.addJavascriptInterface(jsBridge, "android")
        webView.webViewClient = createWebViewClient()

        webView.loadUrl(validationLink)

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A tag of true, set by onReceivedError, means a retry: the tag is reset, the error panel
     * hidden, and the original link reloaded. Otherwise, the first matching substring decides what
     * happens. For example, a link containing "ul_usernamechange" loads wwwBaseUrl +
     * "ul_usernamechange", while ul_register restarts RegistrationActivity. A link matching none
     * of the substrings does nothing.
     */
    private fun loadValidationLink(view: View) {
        val isRetry = view.tag as? Boolean ?: false
        if (isRetry) {
            view.tag = false
            binding.errorLayout.visibility = View.GONE
            binding.webView.loadUrl(validationLink)
        } else if (validationLink.contains("ul_passwordreset")) {
            binding.errorLayout.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.webView.loadUrl(APIManager.getInstance()?.wwwBaseUrl + "ul_passwordreset")
        } else if (validationLink.contains("ul_register")) {
            activity?.run {
                finish()
                startActivity(Intent(this, RegistrationActivity::class.java))
            }
        } else if (validationLink.contains("ul_usernamechange")) {
            binding.errorLayout.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.webView.loadUrl(APIManager.getInstance()?.wwwBaseUrl + "ul_usernamechange")
        }
    }

    /**
     * Finishes the current activity and starts HomeActivity with the extra requestCode set to 1.
     */
    private fun navigateHome() {
        activity?.run {
            finish()
            startActivity(Intent(this, HomeActivity::class.java).apply { putExtra("requestCode", 1) })
        }
    }

    private fun showRegistrationView() {
        if (validationLink.contains("ul_register")) {
            binding.webView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.webView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The handler is neither told to proceed nor to cancel
        }

        // Loads every navigation in this same WebView and returns true, so links never leave the
        // app.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        // A URL containing "login" ends the flow. It clears the stored password for a reset, or
        // the email and its hash for a username change, then replaces the container with
        // EmailEntryFragment without adding it to the back stack. The isAdded check avoids calling
        // parentFragmentManager while the fragment is detached, which would throw.
        override fun onPageFinished(view: WebView?, url: String) {
            if (url.contains("login")) {
                when  {
                    validationLink.contains("ul_passwordreset") -> {
                        AppPreferences.setUserPassword("")
                    }
                    validationLink.contains("ul_usernamechange") -> {
                        AppPreferences.setUserEmail("")
                        AppPreferences.setHashedEmail("")
                    }
                }
                if (isAdded) {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.registerFragmentContainer, EmailEntryFragment.newInstance())
                        .commit()
                }
            } else {
                // Runs after every page without "login" in its URL, so every loaded page gets
                // checked for expiry.
                binding.webView.loadUrl("javascript:window.android.onUrlChange(window.location.href);")
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // The error panel appears only when there is no network; other load errors leave the
            // page as it is. Setting the tag makes the next retry press reload the original link.
            activity?.let {
                if ((!NetworkChecker.isNetworkAvailable(it))) {
                    binding.errorTitleText.setText(R.string.oops)
                    binding.errorMessageText.text = ErrorMessages.getErrorMessage(it)
                    binding.errorLayout.visibility = View.VISIBLE
                    binding.retryButton.tag = true
                }
            }
            super.onReceivedError(view, request, error)
        }
    }

    inner class JsBridge {
        @Suppress("unused")
        @JavascriptInterface
        fun onUrlChange(url: String) {
            activity?.runOnUiThread {
                this@ValidationFragment.checkLinkExpired(url)
            }
        }
    }

    /**
     * A URL ending in "#linkexpired" gets a message for the password-reset or username-change
     * flow. For example, with a ul_passwordreset link, the text is formatted with "password
     * reset". For any other link, only the title changes. A URL ending in
     * "create-account-link-expired" always gets the registration message. Any other URL leaves the
     * view unchanged.
     */
    private fun checkLinkExpired(url: String) {
        if (url.endsWith("#linkexpired")) {
            binding.errorTitleText.setText(R.string.link_expired_title)
            when {
                validationLink.contains("ul_passwordreset") -> {
                    binding.errorMessageText.text = getString(R.string.link_expired_text, "password reset")
                }
                validationLink.contains("ul_usernamechange") -> {
                    binding.errorMessageText.text = getString(R.string.link_expired_text, "change username")
                }
            }
            binding.errorLayout.visibility = View.VISIBLE
        } else if (url.endsWith("create-account-link-expired")) {
            binding.errorTitleText.setText(R.string.link_expired_title)
            binding.errorMessageText.text = getString(R.string.link_expired_text, "registration")
            binding.errorLayout.visibility = View.VISIBLE
        }
    }
}
