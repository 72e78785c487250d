/*
 * Shows the home screen's cover card and picks one of four states in bindState from the login flag
 * and UserSession's access level. The four states are a horizontal policy carousel, an "account
 * not associated" info card (level 5), an "account not validated" email prompt (level 4), or a
 * plain log-in prompt. buildItems turns membership and policy data into PolicyCover2 rows, filters
 * them, and adds extra help items through addSpecialItems. The click handlers open
 * RegistrationActivity through HomeActivity's result launcher or open an email chooser, and each
 * one logs an analytics event. The code assumes its context is a HomeActivity, and the casts throw
 * for any other host.
 */
package com.dormevio.android.dormevio.ui.home.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.SpacingItemDecoration
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.UiHelper as ActivityUtils
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import ul.PolicyAdapter
import ul.PolicyAdapter.PolicyCover2
import app.databinding.AaYourCoverBinding
import network2.ErrorMessages
import app.help.content.HelpItem
import app.membership.MembershipHelper
import app.policycard.PolicyCardStyler
import app.maps.UaAccessStatePresenter
import java.util.Calendar
import java.util.Locale

/**
 * The constructor throws a NullPointerException at once if it is given a null context.
 */
class YourCoverView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {


	private val pageName = "Policy module"
	private val callingScreen = "Post splash popup"

	/**
	 * Inflating with attachToRoot true makes the binding root a child of this FrameLayout. This
	 * field is declared before the init block, so it is ready when init runs.
	 */
	val binding: AaYourCoverBinding = AaYourCoverBinding.inflate(LayoutInflater.from(this.context), this, true)

	init {
		// Push the first visible child down by 56dp plus the status bar height
		val layout = binding.root
		// first throws if no child is visible, and the cast below needs the root to be a
		// LinearLayout. For example, at density 2 with a 48px status bar, the top margin is 112 +
		// 48 = 160px.
		val visibleFirstChild = layout.children.first { it.visibility == View.VISIBLE }
		val params = visibleFirstChild.layoutParams as LinearLayout.LayoutParams
		params.topMargin = ActivityUtils.dpToPxRounded(this.context, 56) + ActivityUtils.getStatusBarHeight(this.context as Activity)
		visibleFirstChild.layoutParams = params
	}

	/**
	 * Adds a type-2 row for "breakdown" only when homeIncluded is false, and for "vehicle
	 * insurance" only when motorIncluded is false. Names must match exactly, including case. Null
	 * items match nothing. A repeated name adds a repeated row.
	 */
	private fun addSpecialItems(retval: MutableList<PolicyCover2>, specialItems: List<HelpItem?>?, homeIncluded: Boolean, motorIncluded: Boolean) {
		specialItems?.let {
			if (specialItems.isNotEmpty()) {
				specialItems.forEach {
					when {
						it?.name == "breakdown" && !homeIncluded -> retval.add(PolicyCover2(SignInDetails.getInstance(), 2, it))
						it?.name == "vehicle insurance" && !motorIncluded -> retval.add(PolicyCover2(SignInDetails.getInstance(), 2, it))
					}
				}
			}
		}
	}

	/**
	 * The access level decides the base rows. Level 1 gives one type-0 row and sets both flags, so
	 * no special items are added. Level 16 gives one type-1 row and leaves both flags false. Any
	 * other level gives one type-0 row per policy.
	 */
	private fun buildItems(specialItems: List<HelpItem?>?): List<PolicyCover2> {

		val customer = MembershipHelper.instance.buildCustomerFromDetails()
		val listOfMyMembersDetails = ArrayList<PolicyCover2>()
		var homeIncluded = false
		var motorIncluded = false

		when (UserSession.getInstance().accessLevel) {
			1 -> {
				val membershipDetails = MembershipHelper.getMembershipDetails()
				motorIncluded = true
				homeIncluded = true
				listOfMyMembersDetails.add(PolicyCover2(membershipDetails, 0, null))
			}
			16 -> {
				listOfMyMembersDetails.add(PolicyCover2(MembershipHelper.getMembershipDetails(), 1, null))
			}
			else -> {
				// For example, policies [MOTOR] with special items [breakdown, vehicle insurance]
				// set only motorIncluded. The result is then the motor row plus a breakdown row.
				val policies = UserSession.getInstance().getSortAccount(MembershipHelper.getMembershipDetails().membershipNo)
				policies.forEach {
					if (it.lob == "MOTOR") motorIncluded = true
					if (it.lob == "ROAD") homeIncluded = true
					listOfMyMembersDetails.add(PolicyCover2(MembershipHelper.buildMembershipDetails(customer, it), 0, null))
				}
			}
		}

		// Drops rows whose customerGroup contains "BEAM" in any case, and keeps rows whose group
		// is null. The MutableList cast holds because filter builds an ArrayList.
		val listToDisplay = listOfMyMembersDetails.filter { it.details.customerGroup?.contains("BEAM", true) != true } as MutableList<PolicyCover2>

		// If the first remaining row is lapsed, both flags are set, which stops any special items
		// being added.
		if (listToDisplay.isNotEmpty() && listToDisplay.first().details.isLapsed()) {
			motorIncluded = true
			homeIncluded = true
		}

		addSpecialItems(listToDisplay, specialItems, homeIncluded, motorIncluded)

		// When nothing is left, a single type-1 row built from SignInDetails fills the carousel,
		// so the adapter never gets an empty list.
		if (listToDisplay.isEmpty()) listToDisplay.add(PolicyCover2(SignInDetails.getInstance(), 1, null))
		return listToDisplay
	}


	/**
	 * This can run again on an already bound view. Views are shown or hidden per branch, but the
	 * soft-update banner is only ever made visible here.
	 */
	fun bindState(isLoggedIn: Boolean, specialItems: List<HelpItem?>?, displaySoftUpdate : Boolean = false) {

		val context = context

		// The greeting is built from a Calendar in the UK locale.
		binding.personalMessage.text = PolicyCardStyler.greeting(context, Calendar.getInstance(Locale.UK))

		if (displaySoftUpdate) {
			binding.softUpdateBanner.visibility = View.VISIBLE
			val params = binding.personalMessage.layoutParams as LinearLayout.LayoutParams
			params.topMargin = ActivityUtils.dpToPxRounded(context, 24)
			binding.personalMessage.layoutParams = params

		}

		if (isLoggedIn) {
			binding.personalLoginButton.visibility = View.GONE

			// Level 5 swaps the carousel for the info card, with two buttons whose actions come
			// from UaAccessStatePresenter.
			if (UserSession.getInstance().accessLevel == 5) {
				binding.infoCard.visibility = View.VISIBLE
				binding.personalHeading.visibility = View.GONE
				binding.personAccountList.visibility = View.GONE
				val layoutParams = binding.personalSignedOutMessage.layoutParams as ConstraintLayout.LayoutParams
				layoutParams.marginEnd = ActivityUtils.dpToPx(context, 53F)
				binding.cta1Button.visibility = View.VISIBLE
				binding.cta2Button.visibility = View.VISIBLE
				binding.cta1Button.text = context.getString(R.string.continue_button)
				// The presenter is held only by the cta1 click listener below, so it lives as long
				// as that listener.
				val uaAccessUIHelper = UaAccessStatePresenter(
					primaryView = null,
					secondaryView = null,
					title = binding.personalMessage,
					body = binding.personalSignedOutMessage,
					cta1 = binding.cta1Button,
					cta2 = binding.cta2Button,
					button = null
				)

				// The 16dp top margin on cta2 is applied only if cta1 is GONE at this point, after
				// the presenter has been built.
				if (binding.cta1Button.visibility == View.GONE) {
					val margin = ActivityUtils.dpToPx(context, 16F)
					val layoutParams1 = binding.cta2Button.layoutParams as ConstraintLayout.LayoutParams
					layoutParams1.topMargin = margin
				}
				binding.cta1Button.setOnClickListener {
					onContinueClicked(uaAccessUIHelper, it)
				}
				binding.cta2Button.setOnClickListener {
					onUseDifferentAccountClicked(it)
				}
			} else {
				binding.infoCard.visibility = View.GONE
				binding.personalHeading.visibility = View.VISIBLE
				// The null check means the layout manager and the 8dp spacing decoration are added
				// only once. Without it, each call would stack another decoration and widen the
				// gaps.
				if (binding.personAccountList.layoutManager == null) {
					binding.personAccountList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
					binding.personAccountList.addItemDecoration(SpacingItemDecoration(8F, context))
				}
				binding.personAccountList.visibility = View.VISIBLE
				val items = buildItems(specialItems)
				// Whether action 16 is allowed for the session is passed to the adapter along with
				// the rows.
				val actionAvailability = ActionAvailability().isActionAllowed(UserSession.getInstance(), 16)
				binding.personAccountList.adapter = PolicyAdapter(items, actionAvailability)
			}
		} else {
			binding.personalHeading.visibility = View.GONE
			// Level 4 while logged out shows the "account not valid" texts, with the stored email
			// put into the body.
			if (UserSession.getInstance().accessLevel == 4) {
				binding.personalLoginButton.visibility = View.GONE
				binding.personAccountList.visibility = View.GONE
				binding.personalMessage.text = context.getString(R.string.account_not_valid_title)
				binding.personalSignedOutMessage.text = context.getString(R.string.account_not_valid_body, AppPreferences.getUserEmail())
				binding.cta1Button.text = context.getString(R.string.go_to_your_email)
				binding.cta1Button.visibility = View.VISIBLE
				binding.cta2Button.visibility = View.VISIBLE
				binding.cta1Button.setOnClickListener {
					onGoToEmailClicked(it)
				}
				binding.cta2Button.setOnClickListener {
					onInvalidUseDifferentAccountClicked(it)
				}
			} else {
				binding.personalLoginButton.visibility = View.VISIBLE
				binding.personalLoginButton.setOnClickListener {
					onLogInClicked(it)
				}
				binding.personalSignedOutMessage.visibility = View.VISIBLE
				binding.personAccountList.visibility = View.GONE
			}
		}
	}

	/**
	 * The view's tag must be an Int; a null or non-Int tag makes the cast throw before any
	 * analytics is logged.
	 */
	private fun onContinueClicked(uaAccessUIHelper: UaAccessStatePresenter, view: View) {
		uaAccessUIHelper.performAction(
			UaAccessUiCallbacks(), view.tag as Int)
		AnalyticsTracker.trackEvent(
			eventName = "home",
			data = AnalyticsTracker.buildInteractionData(
				category = "home - account not associated",
				eventName = null,
				action = pageName,
				label = "continue",
				interactionName = "home : continue",
				buttonName = "continue"
			).toMutableMap(),
			huawei = PlayServicesChecker.instance.isHuaweiOnly(context),
			abTestValues = AnalyticsTracker.getAbTestSummary(context)
		)
	}

	/**
	 * Opens RegistrationActivity with request code 1. If the launcher is null, nothing opens, but
	 * the event is still tracked.
	 */
	private fun onUseDifferentAccountClicked(view: View) {
		val intent = Intent(context, RegistrationActivity::class.java)
		intent.putExtra("CALLING_SCREEN", callingScreen)
		intent.putExtra("requestCode", 1)
		(context as HomeActivity).activityResultLauncher?.launch(intent)
		AnalyticsTracker.trackEvent(
			eventName = "home",
			data = AnalyticsTracker.buildInteractionData(
				category = "home - account not associated",
				eventName = null,
				action = pageName,
				label = "Use a different account",
				interactionName = "home : Use a different account",
				buttonName = "Use a different account"
			).toMutableMap(),
			huawei = PlayServicesChecker.instance.isHuaweiOnly(context),
			abTestValues = AnalyticsTracker.getAbTestSummary(context)
		)
	}

	/**
	 * Opens an email chooser and logs the event under the "not validated" category.
	 */
	private fun onGoToEmailClicked(view: View) {
		CommonUtils.startEmailChooser(context)
		AnalyticsTracker.trackEvent(
			eventName = "home",
			data = AnalyticsTracker.buildInteractionData(
				category = "home - account not validated",
				eventName = null,
				action = pageName,
				label = "Go to your email",
				interactionName = "home : Go to your email",
				buttonName = "Go to your email"
			).toMutableMap(),
			huawei = PlayServicesChecker.instance.isHuaweiOnly(context),
			abTestValues = AnalyticsTracker.getAbTestSummary(context)
		)
	}

	/**
	 * Does the same as onUseDifferentAccountClicked, except the event is logged under the "not
	 * validated" category.
	 */
	private fun onInvalidUseDifferentAccountClicked(view: View) {
		val activityResultLauncher = (context as HomeActivity).activityResultLauncher
		activityResultLauncher?.run {
			val intent = Intent(context, RegistrationActivity::class.java)
			intent.putExtra("CALLING_SCREEN", callingScreen)
			intent.putExtra("requestCode", 1)
			launch(intent)
		}
		AnalyticsTracker.trackEvent(
			eventName = "home",
			data = AnalyticsTracker.buildInteractionData(
				category = "home - account not validated",
				eventName = null,
				action = pageName,
				label = "Use a different account",
				interactionName = "home : Use a different account",
				buttonName = "Use a different account"
			).toMutableMap(),
			huawei = PlayServicesChecker.instance.isHuaweiOnly(context),
			abTestValues = AnalyticsTracker.getAbTestSummary(context)
		)
	}


	/**
	 * Opens the same registration screen as the other handlers, and tags the event "LoggedOut".
	 */
	private fun onLogInClicked(view: View) {
		val intent = Intent(context, RegistrationActivity::class.java)
		intent.putExtra("CALLING_SCREEN", callingScreen)
		intent.putExtra("requestCode", 1)
		(context as HomeActivity).activityResultLauncher?.launch(intent)
		AnalyticsTracker.trackEvent(
			eventName = "home",
			data = AnalyticsTracker.buildInteractionData(
				category = "home - LoggedOut",
				eventName = null,
				action = pageName,
				label = "log in",
				interactionName = "home : log in",
				buttonName = "log in"
			).toMutableMap(),
			huawei = PlayServicesChecker.instance.isHuaweiOnly(context),
			abTestValues = AnalyticsTracker.getAbTestSummary(context)
		)
	}

	/**
	 * Callbacks that the presenter uses to show errors, launch intents and reach the host
	 * activity, all through a cast to HomeActivity.
	 */
	inner class UaAccessUiCallbacks : UaAccessStatePresenter.UaAccessUi {

		override fun showError() {
			ErrorMessages.showSnackbar((context as HomeActivity).binding.root, ErrorMessages.getDefaultErrorMessage(context))
		}

		/**
		 * The request code goes into the intent as an extra, because the launcher takes no code of
		 * its own. A null intent launches nothing.
		 */
		override fun launchIntent(intent: Intent?, requestCode: Int) {
			intent?.putExtra("requestCode", requestCode)
			intent?.let { (context as HomeActivity).activityResultLauncher.launch(it) }
		}

		override val activity: BaseActivity?
			get() = context as HomeActivity
	}

}
