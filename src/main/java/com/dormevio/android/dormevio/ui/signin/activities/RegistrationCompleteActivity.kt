/*
 * Shows the "check your inbox" screen after registration and decides which follow-up navigation it
 * offers. onCreate rebuilds the RegistrationRequest from the "request" intent extra, stores the
 * email and an access level, and passes the request to loadMembershipDetails. For a Luhn-valid
 * membership number, that method saves the details through MembershipHelper and waits for the
 * RegistrationViewModel call before showing the redirect layout. Otherwise it shows the layout at
 * once without the breakdown-tracking option. The click handlers clear the task before starting
 * the next screen, and onNewIntent routes "login" and "reset" scheme links.
 */
package com.dormevio.android.dormevio.ui.signin.activities

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.ui2.BaseActivity
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.RegistrationCompleteBinding
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.membership.MembershipHelper
import java.util.Locale

class RegistrationCompleteActivity : BaseActivity() {

    override fun getScreenName() = "registration - check your inbox"

    /**
     * Assigned in onCreate before anything else uses it; the RxJava callbacks and click handlers
     * all reach the views through it.
     */
    lateinit var binding: RegistrationCompleteBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegistrationCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.email_sent)
            setDisplayHomeAsUpEnabled(false)
        }

        binding.progressLine.progress = 100

        // If the extra is missing or parses to null, nothing below runs, so the title, body and
        // redirect layout keep their layout-file state and loadMembershipDetails is never called.
        val registrationRequestJson = intent.getStringExtra("request")
        registrationRequestJson?.let {
            // Parsed with a plain Gson instance rather than RegistrationRequest.gson, so no custom
            // adapter is registered and the extra must use the nested "fields" layout rather than
            // the adapter's flat output.
            val json = Gson().fromJson(registrationRequestJson, com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest::class.java)

            json?.let { it ->
                loadMembershipDetails(it)
                UserSession.getInstance().setAccessLevel(4)

                binding.titleTextView.setText(R.string.check_your_inbox)
                AppPreferences.setUserEmail(it.email ?: "")
                // Uses the registration email directly, whether or not the membership number is
                // Luhn-valid. A null email is stored as an empty string.
                AppPreferences.setHashedEmail(it.email ?: "")

                // The email is the format argument of the we_sent_an_email resource, and the
                // result is rendered as HTML, so markup in that resource shows as styling.
                binding.bodyTextView.text =
                    HtmlCompat.fromHtml(String.format(getString(R.string.we_sent_an_email), it.email), 0)
            }
        }
    }

    /***
     * Stores the registration details and, for a valid membership number, requests the membership
     * details to decide which redirect options are shown
     * @param registrationRequest
     */
    fun loadMembershipDetails(registrationRequest: RegistrationRequest) {
        with(binding) {
            // The membership number follows getMembershipNumber's precedence; this check decides
            // between the network path and the immediate path in the else branch.
            if (MembershipHelper.isValidLuhnCardNumber(registrationRequest.getMembershipNumber())) {
                // Store details, irrespective of API either returning a payload or error.
                storeRegistrationData(registrationRequest = registrationRequest)
                // Results are delivered on the main thread, so the callbacks below may change
                // views directly; the request starts when subscribe is called.
                getViewModelProvider().get(RegistrationViewModel::class.java)
                    .registerApp(registrationRequest)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        SingleObserver<MembershipDetailsResponse> {
                        override fun onSuccess(membershipDetailsResponse: MembershipDetailsResponse) {
                            redirectLayout.visibility = View.VISIBLE

                            // Only a response containing "NOMATCH" hides the tracking button and
                            // its title; any other successful response leaves them visible.
                            if (membershipDetailsResponse.response.contains("NOMATCH")) {
                                trackBreakdownButtonTitle.visibility = View.GONE
                                trackBreakdownButton.visibility = View.GONE
                            }
                            progressBar.visibility = View.GONE

                        }

                        // On failure the redirect options still appear, with tracking left
                        // visible, the same as a matching success.
                        override fun onError(fetchMemberDetailsError: Throwable) {
                            redirectLayout.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE

                        }

                        // Called when the subscription starts; the spinner stays visible until
                        // onSuccess or onError hides it.
                        override fun onSubscribe(d: Disposable) {
                            progressBar.visibility = View.VISIBLE
                        }

                    })
            } else {
                // An invalid or null number never reaches the network, and no details are stored
                // in MembershipHelper.
                redirectLayout.visibility = View.VISIBLE
                trackBreakdownButtonTitle.visibility = View.GONE
                trackBreakdownButton.visibility = View.GONE

            }
        }
    }

    /***
     * This method is used to store registration details to MembershipHelper
     * @param registrationRequest
     */
    private fun storeRegistrationData(registrationRequest: RegistrationRequest) {
        // Reads the current stored details and overwrites only these six values, so anything else
        // they already held is kept when the object is written back below.
        val signInDetails = MembershipHelper.getMembershipDetails()

        signInDetails.setEmail(registrationRequest.email)
        signInDetails.setPhone(registrationRequest.phoneNumber)
        signInDetails.setTitle(registrationRequest.title)
        signInDetails.setFirstName(registrationRequest.firstName)
        signInDetails.setLastName(registrationRequest.surname)
        // Uses the first non-blank of the three policy numbers, the same value that passed the
        // Luhn check.
        signInDetails.setMembershipNo(registrationRequest.getMembershipNumber())

        MembershipHelper.setMembershipDetails(signInDetails)
    }

    fun onClickReportOrTrackBreakdownButton(view: View) {
        // Finishes this activity and those below it in the task, so Back from the breakdown screen
        // does not return here.
        finishAffinity()
        trackAnalyticsEvent(
            "registration",
            "check your inbox",
            "report a breakdown",
            "registration check your inbox : report a breakdown",
            "report a breakdown"
        )

        startActivity(
            Intent(
                this,
                BreakdownLaunchActivity::class.java
            )
        )
    }

    fun onClickReturnToHome(view: View) {
        val returnToHomeButton: TextView = view as TextView
        // Several buttons can share this handler; the logged event depends only on whether the
        // tapped button's label equals continue_as_a_non_member.
        if (returnToHomeButton.text.toString() == getString(R.string.continue_as_a_non_member)){
            trackAnalyticsEvent(
                "registration",
                "check your inbox",
                "continue as guest",
                "registration check your inbox : continue as guest",
                "continue as guest"
            )
        }
        else {
            trackAnalyticsEvent(
                "registration",
                "check your inbox",
                "return home",
                "registration check your inbox : request",
                "return home"
            )
        }
        finishAffinity()
        // Starts with a cleared task and passes HideCard = true and requestCode = 1 for
        // HomeActivity to read.
        startActivity(
            Intent(this, HomeActivity::class.java).putExtra(
                "HideCard",
                true
            ).putExtra("requestCode", 1)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home item only finishes this screen, unlike the buttons, which clear the
            // whole task.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Intents without a scheme get the default handling.
        if (TextHelper.isNullOrEmpty(intent.scheme)) {
            super.onNewIntent(intent)
            return
        } else {
            // Lowercased with a fixed locale, so "LOGIN" and "Login" both match the branches
            // below.
            when (intent.scheme!!.lowercase(Locale.UK)) {
                "login" -> {
                    // Restarts the registration flow in a cleared task.
                    finishAffinity()
                    startActivity(Intent(this, RegistrationActivity::class.java))
                }
                "reset" -> {
                    // Opens the reset page in a browser, built by appending the resource path to
                    // the auth base URL; this screen stays open.
                    BrowserUtils.openUrl(
                        this,
                        APIManager.getInstance()!!.authBaseUrl + getString(
                            R.string.ua_reset_password_url
                        )
                    )
                }
                else -> super.onNewIntent(intent)
            }
        }
    }
}
