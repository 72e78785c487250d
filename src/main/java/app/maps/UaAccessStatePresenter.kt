/*
 * Picks and fills in the message shown to a user who is locked out of a screen, then runs the
 * follow-up action for a tapped button. Building the presenter stores two views and calls
 * configure at once. configure reads the access level and membership details from UserSession and
 * sets the text, visibility and tags of the title, body and two buttons. The numeric tag put on
 * each button is one of the action codes that performAction switches on. performAction dials,
 * emails, opens a URL or launches the registration, hub or association screen through the host
 * activity's result launcher, and handleActivityResult rewrites the same views when the
 * association screen returns.
 */
package app.maps

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.ui2.BaseActivity
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.ui.account.UAActivity
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as UiSchedulers
import app.membership.MembershipHelper
import schedulers.SchedulerProvider
import java.util.Locale

/**
 * The optional button is only used by access level 5, which hides it; the six-argument constructor
 * passes null for it.
 */
class UaAccessStatePresenter(
        primaryView: View?, secondaryView: View?,
        title: TextView, body: TextView, cta1: Button, cta2: Button, button: Button?) {
    /**
     * These two views are swapped while action 5 fetches its session token: secondaryView is shown
     * and primaryView is hidden, then both are restored when the fetch succeeds or fails. Either
     * may be null, and then its change is skipped.
     */
    val primaryView: View?
    val secondaryView: View?
    private fun configure(title: TextView, body: TextView, cta1: Button, cta2: Button, button: Button?) {
        // The checks run in a fixed order: lapsed membership at level 1, then cover not started,
        // then the access level. The first match wins, so a lapsed or not-started member never
        // reaches the when below.
        val session = UserSession.getInstance()
        val details = MembershipHelper.getMembershipDetails()
        // STEP 1
        // first deal with the lapsed case
        if (session.accessLevel == 1 && details.isLapsed()) {
            // Each title also gets a plain-text label in its tag. The only button left is call us,
            // and its tag 0 makes performAction dial the membership phone number.
            title.setText(R.string.renew_membership_single)
            title.tag = "Your membership has expired"
            body.setText(R.string.membership_expired_full_text)
            cta1.visibility = View.GONE
            cta2.setText(R.string.call_us)
            cta2.tag = 0
            cta2.visibility = View.VISIBLE
            return
        }
        //STEP 2
        // next deal with the 'not started' case
        if (!details.isStarted()) {
            // Cover that has not started overrides every access level, including levels the when
            // below would show differently.
            showNotReady(title, body, cta1, cta2)
            return
        }
        // STEP 3
        // now user states
        val level = session.accessLevel
        // A level with no branch, such as 1 when not lapsed, 2, 3 or 14, leaves all views as they
        // were.
        when (level) {
            8 -> {
                // Level 8 gets the same screen as cover that has not started.
                showNotReady(title, body, cta1, cta2)
            }
            4 -> {
                title.setText(R.string.account_not_valid_title)
                title.tag = "Check your inbox"
                // The stored user email is put into the body string's placeholder.
                body.text = title.resources.getString(R.string.account_not_valid_body, AppPreferences.getUserEmail())
                cta1.setText(R.string.go_to_your_email)
                // Tag 2 opens an email app chooser. Tag 6 refreshes the user state and then starts
                // registration again.
                cta1.tag = 2
                cta2.setText(R.string.use_a_different_account)
                cta2.visibility = View.VISIBLE
                cta2.tag = 6
            }
            5 -> {
                title.setText(R.string.account_not_associated_title)
                title.tag = "We need more information"
                body.text = title.resources.getString(R.string.account_not_associated_message)
                // Tag 5 fetches a session token and opens the account-association screen with it.
                cta1.tag = 5
                cta1.setText(R.string.add_account_details)
                cta2.setText(R.string.use_a_different_account)
                cta2.visibility = View.VISIBLE
                cta2.tag = 6
                // This is the only branch that touches the optional button.
                if (button != null) {
                    button.visibility = View.GONE
                }
            }
            6 -> {
                // Example: a user with one membership and two road policies counts as multi, so
                // they get the multi body and a switch-cover button (tag 4) with cta2 hidden.
                if (hasMembershipProblem()) {
                    title.setText(R.string.your_cover_does_not_include_this)
                    title.tag = "Your cover doesn't include this"
                    body.setText(R.string.vehicle_beneficiary_multi_body)
                    cta1.setText(R.string.switch_cover)
                    cta1.tag = 4
                    cta2.visibility = View.GONE
                    return
                }
                // With a single membership, cta1 gets text and tag 10 but is then hidden, so this
                // screen shows no buttons at all.
                title.setText(R.string.your_cover_does_not_include_this)
                title.tag = "Your cover doesn't include this"
                body.setText(R.string.vehicle_beneficiary_single_body)
                cta1.setText(R.string.buy_breakdown_cover)
                cta1.tag = 10
                cta1.visibility = View.GONE
                cta2.visibility = View.GONE
                return
            }
            0, 7 -> {
                // The title's context decides the wording. The benefits and vehicles screens get
                // their own titles, and any other activity gets the generic text.
                val context = title.context
                if (context is BenefitsHomeActivity) {
                    title.setText(R.string.new_user_title_benefits)
                    title.tag = "Log in to see your benefits"
                    body.setText(R.string.new_user_body)
                } else if (context is VehiclesHomeActivity) {
                    title.setText(R.string.new_user_title_vehicles)
                    title.tag = "Log in to see your vehicles"
                    body.setText(R.string.new_user_body_vehicles)
                } else {
                    title.setText(R.string.new_user_title)
                    title.tag = "We're changing the way you log in"
                    body.setText(R.string.new_user_body)
                }
                cta1.setText(R.string.log_in)
                // Tag 3 starts registration. Tag 10 opens the become-member URL in a browser.
                cta1.tag = 3
                cta2.setText(R.string.buy_breakdown_cover)
                cta2.visibility = View.VISIBLE
                cta2.tag = 10
            }
            10 -> {
                // Example: at level 10 with two memberships, cta1 becomes switch cover (tag 4) and
                // cta2 becomes call us (tag 0). With one membership, only buy cover (tag 10) is
                // shown.
                if (hasMembershipProblem()) {
                    title.setText(R.string.your_cover_does_not_include_this)
                    title.tag = "Your cover doesn't include this"
                    body.setText(R.string.need_membership_for_access_multi)
                    showSwitchCover(cta1)
                    cta2.setText(R.string.call_us)
                    cta2.tag = 0
                    cta2.visibility = View.VISIBLE
                    return
                }
                title.setText(R.string.your_cover_does_not_include_this)
                title.tag = "Your cover doesn't include this"
                body.setText(R.string.need_membership_for_access)
                cta1.setText(R.string.buy_breakdown_cover)
                cta1.tag = 10
                cta1.visibility = View.VISIBLE
                cta2.visibility = View.GONE
                return
            }
            11, 12, 13 -> {
                // Levels 11 to 13 share one string, level 15 uses another and levels 30 to 33 a
                // third. All of them go through showLinkedText, which hides both buttons, so the
                // links inside the text are the only actions. The HTML result is cast to Spannable
                // so spans can be added to it.
                val text = String.format(Locale.UK, body.context.getString(R.string.your_cover_is_included_with_your_bank))
                val stext = TextHelper.fromHtml(text)
                showLinkedText(stext as Spannable, title, body, cta1, cta2, "bank customer no access : no access")
                return
            }
            15 -> {
                val text = String.format(Locale.UK, body.context.getString(R.string.your_cover_is_included_with_your_bank_nationwide))
                val stext = TextHelper.fromHtml(text)
                showLinkedText(stext as Spannable, title, body, cta1, cta2, "call to upgrade")
                return
            }
            16 -> {
                title.setText(R.string.your_cover_does_not_include_this)
                title.tag = "Your cover doesn't include this"
                // Only the benefits and vehicles screens get a body message here. On any other
                // screen the body keeps whatever text it already had.
                val context = title.context
                if (context is BenefitsHomeActivity) {
                    body.setText(R.string.locked_benefits_screen_message)
                } else if (context is VehiclesHomeActivity) {
                    body.setText(R.string.locked_vehicle_screen_message)
                }
                cta1.visibility = View.GONE
                cta2.visibility = View.GONE
                return
            }
            9 -> {
                // An expired membership with several memberships offers switch cover and call us.
                // A single membership gets the same layout as the lapsed level-1 case.
                if (hasMembershipProblem()) {
                    title.setText(R.string.renew_membership_multi)
                    title.tag = "This membership has expired"
                    body.setText(R.string.membership_expired_full_text_multi)
                    showSwitchCover(cta1)
                    cta2.setText(R.string.call_us)
                    cta2.tag = 0
                    cta2.visibility = View.VISIBLE
                    return
                }
                title.setText(R.string.renew_membership_single)
                title.tag = "Your membership has expired"
                body.setText(R.string.membership_expired_full_text)
                cta1.visibility = View.GONE
                cta2.setText(R.string.call_us)
                cta2.tag = 0
                cta2.visibility = View.VISIBLE
                return
            }
            30, 31, 32, 33 -> {
                val text = String.format(Locale.UK, body.context.getString(R.string.your_cover_is_included_with_your_bank_natwest))
                val stext = TextHelper.fromHtml(text)
                showLinkedText(stext as Spannable, title, body, cta1, cta2, "bank customer no access : no access")
                return
            }
        }
    }

    // true when the user holds more than one membership or road policy
    private fun hasMembershipProblem(): Boolean {
        // The session is read again on every call, so the answer reflects the current UserSession
        // rather than the one seen at construction.
        val session = UserSession.getInstance()
        return session.hasMultipleMemberships() || session.hasMultipleRoadPolicies()
    }

    /**
     * Both outcomes share the same title and the call-us button (tag 0). In the multi case
     * showSwitchCover checks the same condition again and so shows cta1. In the single case cta1
     * is hidden.
     */
    private fun showNotReady(title: TextView, body: TextView, cta1: Button, cta2: Button) {
        if (hasMembershipProblem()) {
            title.setText(R.string.membership_not_ready_header)
            title.tag = "Your cover isn't ready yet"
            body.setText(R.string.membership_not_ready_text_multi)
            showSwitchCover(cta1)
            cta2.setText(R.string.call_us)
            cta2.tag = 0
            cta2.visibility = View.VISIBLE
        } else {
            title.setText(R.string.membership_not_ready_header)
            title.tag = "Your cover isn't ready yet"
            body.setText(R.string.membership_not_ready_text_single)
            cta2.setText(R.string.call_us)
            cta2.tag = 0
            cta2.visibility = View.VISIBLE
            cta1.visibility = View.GONE
        }
    }

    /**
     * Nothing happens when the host has no activity. The rabo flag is passed as an extra and also
     * sets CALLING_SCREEN: "breakdown" when true, "locked content" when false.
     */
    private fun launchRegistration(uaAccessUI: UaAccessUi, raboReminder: Boolean) {
        val activity = uaAccessUI.activity
        if (activity != null) {
            val intent = Intent(activity, RegistrationActivity::class.java)
            intent.putExtra("requestCode", 1)
            intent.putExtra("rabo_login_reminder", raboReminder)
            intent.putExtra("CALLING_SCREEN", if (raboReminder) "breakdown" else "locked content")

            // Each supported activity type exposes its own result launcher. When a nullable
            // launcher is null, the launch is skipped. Any other activity type throws.
            when(activity) {
                is BenefitsHomeActivity ->
                    activity.resultLauncher.launch(intent)
                is HomeActivity ->
                    activity.activityResultLauncher()?.launch(intent)
                is VehiclesHomeActivity ->
                    activity.resultLauncher.launch(intent)
                is RegistrationActivity -> {
                    // The current RegistrationActivity is finished before the new registration is
                    // launched from its launcher.
                    activity.finish()
                    activity.syreRiaLauncher?.launch(intent)
                }
                is HomeMapActivity ->
                    activity.launcher?.launch(intent)
                is BreakdownLaunchActivity -> {
                    activity.intentLauncher.launch(intent)
                }
                else -> {
                    throw RuntimeException("start activity result not set")
                }
            }
        }
    }

    /**
     * Tag 4 makes performAction open HubActivity. When the user has only one membership or road
     * policy, the button is hidden.
     */
    private fun showSwitchCover(cta: TextView) {
        if (hasMembershipProblem()) {
            cta.visibility = View.VISIBLE
            cta.setText(R.string.switch_cover)
            cta.tag = 4
        } else {
            cta.visibility = View.GONE
        }
    }

    /**
     * Gives the six-argument form, where the optional button is null, so level 5 has nothing extra
     * to hide.
     */
    constructor(primaryView: View?, secondaryView: View?,
                title: TextView, body: TextView,
                cta1: Button, cta2: Button) : this(primaryView, secondaryView, title, body, cta1, cta2, null) {
    }

    // shows a body with links, with the links' underline removed
    private fun showLinkedText(text: Spannable, title: TextView, body: TextView, cta1: Button, cta2: Button, tag: String) {
        // For every URLSpan, a NoUnderlineSpan is added over the same start and end with flags 0.
        // The link targets are left unchanged.
        val urls = text.getSpans(0, text.length, URLSpan::class.java)
        for (span in urls) {
            text.setSpan(NoUnderlineSpan(), text.getSpanStart(span), text.getSpanEnd(span), 0)
        }
        title.setText(R.string.your_cover_does_not_include_this)
        // The title tag uses the caller's label rather than a fixed string, so bank levels that
        // share a title can still be told apart.
        title.tag = tag

        // Without LinkMovementMethod, taps on the URL spans in the body would not open their
        // links.
        body.movementMethod = LinkMovementMethod.getInstance()
        body.text = text
        cta1.visibility = View.GONE
        cta2.visibility = View.GONE
    }

    @JvmOverloads
    fun performAction(uaAccessUI: UaAccessUi, action: Int, rabo: Boolean = false): String? {
        when (action) {
            0 // contact us
            -> {
                val context = uaAccessUI.activity
                if (context != null) {
                    // Action 0 dials the membership number. Action 7 below dials a different
                    // number resource.
                    PhoneCallUtils.dial(context, context.getString(R.string.bss_aa_membership_phone_number))
                }
                return "call us"
            }
            1 // membership support
            -> {
                val context = uaAccessUI.activity
                if (context != null) {
                    // Starts an email to membership support with a subject and opening line taken
                    // from resources.
                    CommonUtils.sendEmailWithBody(context, CommonUtils.getMembershipSupportTitle(context),
                            context.getString(R.string.dear_membership_support))
                }
                return "email"
            }
            2 // go to email
            -> {
                val context = uaAccessUI.activity
                if (context != null) {
                    CommonUtils.startEmailChooser(context)
                }
                return "go to your email"
            }
            3 // login
            -> {
                // rabo only changes the registration extras. When it is true, CALLING_SCREEN is
                // "breakdown".
                launchRegistration(uaAccessUI, rabo)
                return "login"
            }
            4 // switch memberships
            -> {
                val context = uaAccessUI.activity
                if (context != null) {
                    // Uses the same per-activity launcher dispatch as launchRegistration, except
                    // that a RegistrationActivity is not finished first.
                    val intent = Intent(context, HubActivity::class.java)
                    intent.putExtra("requestCode", 1)

                    when(context) {
                        is BenefitsHomeActivity ->
                            context.resultLauncher.launch(intent)
                        is HomeActivity ->
                            context.activityResultLauncher()?.launch(intent)
                        is VehiclesHomeActivity ->
                            context.resultLauncher.launch(intent)
                        is RegistrationActivity -> {
                            context.syreRiaLauncher?.launch(intent)
                        }
                        is HomeMapActivity ->
                            context.launcher?.launch(intent)
                        is BreakdownLaunchActivity -> {
                            context.intentLauncher.launch(intent)
                        }
                        else -> {
                            throw RuntimeException("start activity result not set")
                        }
                    }
                }
                return "switch cover"
            }
            5 // associate
            -> {
                val activity = uaAccessUI.activity!!
                // The token comes from the activity's RegistrationViewModel. It is observed on the
                // main thread because every callback changes views.
                activity.viewModelProvider.get(RegistrationViewModel::class.java)
                        .fetchSessionToken()
                        .observeOn(UiSchedulers.mainThread()).subscribe(object : SingleObserver<String> {
                    // Shows secondaryView and hides primaryView for the whole time the fetch is
                    // running.
                    override fun onSubscribe(d: Disposable) {
                        secondaryView?.visibility = View.VISIBLE
                        primaryView?.visibility = View.INVISIBLE
                    }

                    override fun onSuccess(token: String) {
                        val context = uaAccessUI.activity
                        if (context != null) {
                            secondaryView?.visibility = View.GONE
                            primaryView?.visibility = View.VISIBLE
                            val url = context.getString(R.string.ua_product_association_url)
                            val associateIntent = Intent(context, UAActivity::class.java)
                            // The association URL is the API base URL followed by the path from
                            // resources. Request code 98 is the value handleActivityResult looks
                            // for in the returned data.
                            associateIntent.putExtra("url", APIManager.getInstance()!!.wwwBaseUrl + url)
                            associateIntent.putExtra("token", token)
                            associateIntent.putExtra("requestCode", 98)
                            uaAccessUI.launchIntent(associateIntent, 98)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // Views are restored and the host's error is shown only if the host still
                        // has an activity.
                        if (uaAccessUI.activity != null) {
                            secondaryView?.visibility = View.GONE
                            primaryView?.visibility = View.VISIBLE
                            uaAccessUI.showError()
                        }
                    }
                })
                return "associate"
            }
            6 -> // switch it up
            {
                val context = uaAccessUI.activity
                if (context != null) {
                    // The refresh runs on the io scheduler and its result is delivered on the main
                    // thread. onErrorReturnItem turns any error into true, so registration is
                    // launched whether or not the refresh worked, and the emitted value is
                    // ignored.
                    SignOut.refreshUserState(context.baseContext.applicationContext)
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(UiSchedulers.mainThread())
                            .onErrorReturnItem(true) // ignore any errors
                            .subscribe { success: Boolean? -> launchRegistration(uaAccessUI, rabo) }
                }
                return "switch membership"
            }
            9, 10 -> // no access, BUY BREAKDOWN COVER
            {
                val context = uaAccessUI.activity
                if (context != null) {
                    // Actions 9 and 10 both open the become-member URL.
                    BrowserUtils.openUrl(context, context.getString(R.string.become_member_url))
                }
                return "buy breakdown cover"
            }
            7 -> {
                val context = uaAccessUI.activity
                if (context != null) {
                    PhoneCallUtils.dial(context, context.getString(R.string.universal_account_number))
                }
                return "call us"
            }
        }
        return null
    }

    fun handleActivityResult(uaAccessUI: UaAccessUi, result: ActivityResult, title: TextView, body: TextView, cta1: Button, cta2: Button) {
        val data = result.data
        // The request code is read from the returned data's extras. It is -1 when the extra is
        // missing and null when there is no data, so only results that carry 98 are handled and
        // all others are ignored.
        val requestCode = data?.getIntExtra("requestCode", -1)
        // 98 is the request code of the account association started in performAction
        if (requestCode == 98) {
            // Result code 99 means the association screen sent back a return_type that describes
            // the outcome.
            if (result.resultCode == 99) {
                val data = result.data
                if (data != null) {
                    // "#alreadyassociated" returns early with try again (tag 3, registration) and
                    // call us (tag 7). "#vrnfail", "#notvb" and any other or missing value fall
                    // through to the lines after the when, which make cta1 call us (tag 7) and
                    // hide cta2. An unknown value keeps the old title and body.
                    when (data.getStringExtra("return_type")) {
                        "#vrnfail" // show the 'not covered' screen
                        -> {
                            title.setText(R.string.vehicle_not_covered)
                            title.tag = "This vehicle isn't covered"
                            body.setText(R.string.vehicle_not_covered_text)
                        }
                        "#notvb" // show the 'something went wrong' screen with a 'call us' option
                        -> {
                            title.setText(R.string.oops_something_wrong)
                            title.tag = "Oops, something went wrong"
                            body.setText(R.string.we_couldnt_find_your_details)
                        }
                        "#alreadyassociated" // show the 'something went wrong' screen with a 'retry' or 'call us' option
                        -> {
                            title.setText(R.string.oops_something_wrong)
                            title.tag = "Oops, something went wrong"
                            body.setText(R.string.already_associated)
                            cta1.setText(R.string.try_again)
                            cta1.visibility = View.VISIBLE
                            cta1.tag = 3
                            cta2.setText(R.string.call_us)
                            cta2.visibility = View.VISIBLE
                            cta2.tag = 7
                            return
                        }
                    }
                    cta1.setText(R.string.call_us)
                    cta1.visibility = View.VISIBLE
                    cta1.tag = 7
                    cta2.visibility = View.GONE
                }
            } else if (uaAccessUI.activity != null && uaAccessUI.activity is RegistrationActivity && result.resultCode == Activity.RESULT_OK) {
                (uaAccessUI.activity as RegistrationActivity).handleAccountResult(result)
            }
        }
    }

    internal class NoUnderlineSpan : UnderlineSpan() {
        /**
         * Clears the paint's underline flag for the range this span covers.
         */
        override fun updateDrawState(tp: TextPaint) {
            tp.isUnderlineText = false
        }
    }

    interface UaAccessUi {
        /**
         * Nullable; most actions check it and do nothing when it is null.
         */
        val activity: BaseActivity?
        fun showError()
        /**
         * Receives the association intent together with request code 98.
         */
        fun launchIntent(intent: Intent?, request: Int)
    }

    companion object {}

    init {
        // configure runs only here, so the views reflect the session as it was at construction.
        // Only handleActivityResult changes them afterwards.
        this.primaryView = primaryView
        this.secondaryView = secondaryView
        configure(title, body, cta1, cta2, button)
    }
}
