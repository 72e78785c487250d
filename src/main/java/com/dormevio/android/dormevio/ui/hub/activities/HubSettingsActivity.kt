/*
 * Shows the account settings screen, which has native switches for stay logged in, biometric login
 * and hard-of-hearing SMS, plus buttons that swap the native scroll view for an embedded web page.
 * onCreate binds the buttons, fills the switches from stored preferences and hides cards by the
 * session's access level, then calls updateSectionVisibility, which may start
 * observeSettingsRequests. That request fetches a session token from RegistrationViewModel, and
 * loadAccountSettings hands it to CookieHelper before loading the settings page into the web view.
 * The email and password buttons only toggle which view is shown, and the up button toggles back
 * and requests the page again. All Rx subscriptions collect in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui2.BaseActivity
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.CookieHelper
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.UiHelper
import app.databinding.HubSettingsBinding
import java.net.URLDecoder
import network2.ErrorMessages
import viewmodel.PersonalDetailsViewModel

class HubSettingsActivity : BaseActivity() {

    /**
     * Holds every Rx subscription this screen starts, so onDestroy can end them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    lateinit var binding: HubSettingsBinding

    /**
     * Each call adds a new subscription, and its result is handled on the main thread. A token
     * reloads the settings web page, and any error shows the default message instead.
     */
    private fun observeSettingsRequests() {
        disposables.add(
            viewModelProvider.get<RegistrationViewModel>(RegistrationViewModel::class.java).fetchSessionToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { string -> loadAccountSettings(string) },
                    { _ -> showSnackbar() }
                )
        )
    }

    /**
     * Set the button text will accept the view and set the text
     * on the given button
     */
    private fun setButtonText(view: View, @StringRes resourceId : Int){
        // Each button layout must contain a view with id buttonTextView, or findViewById fails.
        val textView: TextView = view.findViewById(R.id.buttonTextView)
        textView.setText(resourceId)
    }

    private fun loadAccountSettings(settingsUrl: String) {
        // The token is given to CookieHelper with the web view before any client or page is set.
        // The loaded URL below does not contain it.
        CookieHelper.clearWebSessionData(this, binding.webView, settingsUrl)
        binding.webView.webViewClient = object : WebViewClient() {

            // Hides the progress bar whenever any page finishes, including pages reloaded by
            // shouldOverrideUrlLoading.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // The failed request is neither proceeded nor cancelled.
            }

            // Every navigation, whatever its scheme, is loaded again inside this same web view.
            // Returning true stops WebView from also handling it itself.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            // A request for a new window is passed to handleWebLink instead. Returning false tells
            // WebView that no window was created.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                handleWebLink(view)
                return false
            }
        }

        // The page is the web base URL plus the settings path resource, and the !! throws if
        // APIManager returns no instance.
        binding.webView.loadUrl(
            APIManager.getInstance()!!.wwwBaseUrl +
                    getString(R.string.ua_your_account_settings_url)
        )
    }

    /**
     * Both cards start hidden and can only be shown for a signed-in session. Any access level
     * other than 1 starts the settings page request, and the universal account card also needs
     * action 14. The accessibility card needs action 7 at any signed-in level.
     */
    private fun updateSectionVisibility(userSession: UserSession){
        val actionsAvailable = ActionAvailability()
        binding.universalAccountCardView.visibility = View.GONE
        binding.accessibilityCard.visibility = View.GONE
        if (UserSession.getInstance().isSignedInLevel) {
            if (UserSession.getInstance().accessLevel != 1) {
                observeSettingsRequests()
                if (actionsAvailable.isActionAllowed(userSession, 14)) {
                    binding.universalAccountCardView.visibility = View.VISIBLE
                }
            }
            if (actionsAvailable.isActionAllowed(userSession, 7)) {
                binding.accessibilityCard.visibility = View.VISIBLE
            }
        }
    }


    private fun showSnackbar(){
        ErrorMessages.showMessage(
            binding.rootContainer,
            ErrorMessages.defaultMessage(this)
        )
    }

    /**
     * Acts on the web view's current hit test result, the element under the last touch. Nothing
     * happens when the view, the result or its extra is null.
     */
    fun handleWebLink(webView: WebView?) {
        if (webView == null) return

        val result = webView.hitTestResult ?: return

        result.extra?.let { extra ->
            when {
                // The four-character prefix is cut, so tel:0123 dials 0123.
                extra.startsWith("tel:") -> {
                    val number = extra.substring(4)
                    PhoneCallUtils.dial(webView.context, number)
                }

                else -> {
                    // Any other link gets mobileapps=true added to its query, unless the text
                    // already contains mobileapps anywhere. The result is passed to
                    // BrowserUtils.openUrl.
                    val urlToLoad = if (!extra.contains("mobileapps")) {
                        Uri.parse(extra).buildUpon()
                            .appendQueryParameter("mobileapps", "true")
                            .build()
                            .toString()
                    } else {
                        extra
                    }

                    BrowserUtils.openUrl(webView.context, urlToLoad)
                }
            }
        }
    }

    /**
     * The tracked status reads the switch, while the stored value uses isChecked, and the two
     * agree when the switch listener calls this. On is stored as 2 and off as 3, the same values
     * onCreate reads back.
     */
    fun onTouchFaceIdChanged(isChecked: Boolean) {
        val status = if (binding.fingerPrintSwitch.isChecked) "activated" else "deactivated"
        trackEvent(
            "your account", "settings", "touch and face id $status",
            "your account : settings : touch and face id",
            "touch and face id $status"
        )
        AADefaultPreferences.setBiometricLoginState(
            this,
            if (isChecked) 2 else 3
        )
    }

    /**
     * The preference is written before the save. If the save fails, only an error shows on the
     * scroll view, and the switch and the preference stay as set.
     */
    fun onDeafHearingChanged(isChecked: Boolean) {
        AppPreferences.setHardOfHearingSms(isChecked)
        val status = if (isChecked) "activated" else "deactivated"
        trackEvent(
            "your account",
            "settings",
            "deaf or hard of hearing $status",
            "your account : settings : deaf or hard of hearing",
            "deaf or hard of hearing $status"
        )
        disposables.add(
            viewModelProvider.get<PersonalDetailsViewModel>(PersonalDetailsViewModel::class.java).savePersonalDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { throwable -> ErrorMessages.showError(binding.scrollViewMain, throwable) }
                )
        )

    }

    /**
     * Writes the choice to both the current UserSession and AppPreferences.
     */
    fun onStayLoggedInChanged(isChecked: Boolean) {
        val status = if (binding.stayLoggedInSwitch.isChecked) "activated" else "deactivated"
        trackEvent(
            "your account",
            "settings",
            "stay logged in $status",
            "your account : settings : stay logged in",
            "stay logged in $status"
        )
        UserSession.getInstance().setRememberMe(isChecked)
        AppPreferences.setRememberMe(isChecked)
    }

    /**
     * Swaps between the native settings list and the web view. When the web view opens, the
     * progress bar shows only while the page is unfinished, so progress 60 shows it and 100 hides
     * it. Closing the web view also hides the keyboard.
     */
    fun toggleWebView() {
        if (binding.webView.visibility == View.VISIBLE) {
            binding.scrollViewMain.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.webView.let { UiHelper.hideKeyboardForView(it, this)}
        } else {
            binding.scrollViewMain.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.progressBar.visibility =
                if (binding.webView.progress < 100) View.VISIBLE else View.GONE
        }
    }

    fun onClickNotification(view: View?) {
        trackEvent(
            "your account",
            "settings : app settings",
            "notifications",
            "your account : settings : app settings : notifications",
            "notifications"
        )
        NotificationUtils.openNotificationSettings(this)
    }

    /**
     * The email and password buttons differ only in their tracking labels. Both just reveal the
     * settings page already loaded into the web view.
     */
    fun onClickUpdateEmailAddress(view: View) {
        trackEvent(
            "your account",
            "login and security",
            "change login email",
            "your account : settings : login and security : change login email",
            "change login email"
        )
        toggleWebView()
    }

    fun onClickUpdatePassword(view: View) {
        trackEvent(
            "your account",
            "login and security",
            "change login password",
            "your account : settings : login and security : change login password",
            "change login password"
        )
        toggleWebView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Binding setup
        binding = HubSettingsBinding.inflate(layoutInflater)
        setContentView(binding.rootContainer)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.settings))

        // This one session instance drives both the login card checks and updateSectionVisibility
        // below.
        val sessionInstance = UserSession.getInstance()

        //Bind all the buttons
        binding.notificationsSettings.root?.let {
            it.setOnClickListener { view -> onClickNotification(view) }
            setButtonText(it, R.string.settings_notification_title)
        }
        binding.updateEmailAddressButton.root?.let {
            it.setOnClickListener { view -> onClickUpdateEmailAddress(view) }
            setButtonText(it, R.string.update_email_address)
        }
        binding.updatePasswordButton.root?.let {
            it.setOnClickListener { view -> onClickUpdatePassword(view) }
            setButtonText(it, R.string.update_password)
        }

        // The login card shows by default and is hidden for access levels 0, 1 and 7. For every
        // other level, the stay logged in and biometric switches are filled and wired.
        binding.uaLoginCard.visibility = View.VISIBLE
        when (sessionInstance.accessLevel){
            0, 1, 7 -> {
                binding.uaLoginCard.visibility = View.GONE
            }
            else -> {
                // The switch is set before its listener is attached, so filling it fires no
                // tracking and no writes.
                binding.stayLoggedInSwitch.isChecked = AppPreferences.isRememberMe()
                binding.stayLoggedInSwitch.setOnCheckedChangeListener { button, isChecked ->
                    onStayLoggedInChanged(isChecked)
                }
                val biometricState = AADefaultPreferences.getBiometricLoginState(this)
                // The biometric switch stays only when the stored state is 2 or 3 and a stored
                // password exists. State 2 turns it on and state 3 turns it off.
                if (biometricState == 2 || biometricState == 3) {

                    val password = AppPreferences.getUserPassword()

                    if (password.isNullOrEmpty()) {
                        binding.fingerPrintSubHeading.visibility = View.GONE
                        binding.fingerPrintSwitch.visibility = View.GONE
                    } else {
                        binding.fingerPrintSwitch.isChecked =
                            biometricState == 2
                        binding.fingerPrintSwitch.setOnCheckedChangeListener { button, isChecked ->
                            onTouchFaceIdChanged(isChecked)
                        }
                    }
                } else {
                    binding.fingerPrintSubHeading.visibility = View.GONE
                    binding.fingerPrintSwitch.visibility = View.GONE
                }
            }
        }

        // As with the other switches, the value is set before the listener so the initial state is
        // not saved again.
        binding.hardOfHearingSwitch.isChecked = AppPreferences.isHardOfHearingSms()
        binding.hardOfHearingSwitch.setOnCheckedChangeListener { button, isChecked ->
            onDeafHearingChanged(isChecked)
        }

        //Update card visibility
        updateSectionVisibility(sessionInstance)
    }

    /**
     * Ends every pending subscription before the activity is torn down, so no callback touches the
     * binding afterwards.
     */
    override fun onDestroy() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // When the web view is showing, up returns to the native list, stops the page and
                // requests the token again, which reloads the settings page. Otherwise up acts as
                // back.
                if (binding.scrollViewMain.visibility != View.VISIBLE){
                    toggleWebView()
                    binding.webView.stopLoading()
                    observeSettingsRequests()
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun getScreenName(): String {
        return "account - settings"
    }

    companion object
}
