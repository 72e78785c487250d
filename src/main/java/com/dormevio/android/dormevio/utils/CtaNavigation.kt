/*
 * Routes call-to-action links from help content to app screens, the dialer or the browser, and
 * builds the lists of help items a screen shows from navigation groups. navigateTo tests the
 * CtaAction predicates in a fixed order and starts the first matching target. For a
 * breakdown-check link it waits on the BreakdownViewModel status and then hands off to
 * navigateAfterBreakdownStatus. getParsedCmsData selects groups by a CmsSection key and either
 * takes top-level items or filters one positioned child's items through hasKnownTarget and the
 * login and eligibility checks.
 */
package com.dormevio.android.dormevio.utils

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.HadAnAccidentActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.accidentassist.AccidentAssistActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubInsuranceActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import app.help.content.CtaAction
import app.help.content.HelpItem
import app.help.content.NavGroup
import app.membership.MembershipHelper
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import breakdown.arch.BreakdownViewModel

import retrofit2.Response

object CtaNavigation {

    /**
     * Opens the screen or link that the given [cta] points to.
     */
    fun navigateTo(cta: CtaAction, context: Activity) {
        //Navigate depending on the cta description
        when {
            // Branches are tested top to bottom and the first predicate that holds wins, so a CTA
            // matching two predicates goes to the earlier screen.
            cta.isHomeLink() -> {
                val intent = Intent(context, HomeActivity::class.java)
                // Every in-app target uses CLEAR_TOP with SINGLE_TOP. An existing instance of the
                // target is brought forward and the activities above it are finished, rather than
                // a second copy being stacked.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isBreakdownLink() -> {
                val intent = Intent(context, BreakdownLaunchActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isVehicleLink() -> {
                val intent = Intent(context, VehiclesHomeActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isBenefitsLink() -> {
                val intent = Intent(context, BenefitsHomeActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isAccountLink() -> {
                val intent = Intent(context, HubActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isPolicyLink() -> {
                // Both policy branches serialize the current membership with Gson and pass it
                // under MEMBERSHIP_DETAILS. Only the target differs: HubInsuranceActivity when
                // isNotRoadPolicy() is true, HubPoliciesActivity otherwise.
                val membership = MembershipHelper.getMembershipDetails()
                if (membership.isNotRoadPolicy()) {
                    val intent = Intent(context, HubInsuranceActivity::class.java)
                    val gson = Gson()
                    val membershipJson = gson.toJson(membership)
                    intent.putExtra("MEMBERSHIP_DETAILS", membershipJson)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, HubPoliciesActivity::class.java)
                    val gson = Gson()
                    val membershipJson = gson.toJson(membership)
                    intent.putExtra("MEMBERSHIP_DETAILS", membershipJson)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intent)
                }
            }
            cta.isAssistLink() -> {
                val intent = Intent(context, AccidentAssistActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isAccidentLink() -> {
                val intent = Intent(context, HadAnAccidentActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
            cta.isBreakdownCheckLink() -> {
                // A null or empty stored breakdown task id means there is nothing to check, so the
                // launch screen opens directly.
                val breakdownTaskId = BreakdownTaskStore.loadTask(context).breakdownTaskId
                if (breakdownTaskId.isNullOrEmpty()) {
                    val intent = Intent(context, BreakdownLaunchActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intent)
                } else {
                    // On this branch the context must be a BaseActivity, since it is cast for its
                    // viewModelProvider and used as the LifecycleOwner. Navigation happens later,
                    // when the observed status delivers a response.
                    val breakdownViewModel: BreakdownViewModel =
                        (context as BaseActivity).viewModelProvider.get(
                            BreakdownViewModel::class.java
                        )
                    breakdownViewModel.observeStatusResponse()
                        .observe(context as LifecycleOwner) { breakdownStatusResponse: Response<BreakdownStatusResponse> ->
                            navigateAfterBreakdownStatus(
                                context, breakdownViewModel, breakdownStatusResponse
                            )
                        }
                }
            }
            // Anything matching no predicate falls to the else branch, which only shows a long
            // toast and opens nothing.
            cta.isHttpsLink() -> {
                BrowserUtils.openUrl(context, cta.ctaUrl)
            }
            cta.isTelLink() -> {
                PhoneCallUtils.dial(context, cta.ctaUrl.toString())
            }
            else -> Toast.makeText(context, "unable to open link", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Removes this activity's status observers first, so one response triggers at most one
     * navigation, and then calls onCleared. A non-null body with noBreakdownFound false opens the
     * tracker. A null body, such as from an error response, or noBreakdownFound true opens the
     * launch screen.
     */
    fun navigateAfterBreakdownStatus(
        context: BaseActivity,
        breakdownViewModel: BreakdownViewModel,
        breakdownStatusResponse: Response<BreakdownStatusResponse>
    ) {
        breakdownViewModel.observeStatusResponse().removeObservers(context)
        breakdownViewModel.onCleared()
        val breakdownStatusResponseMsg = breakdownStatusResponse.body()
        if (breakdownStatusResponseMsg != null &&
            !breakdownStatusResponseMsg.noBreakdownFound
        ) {
            val intentT = Intent(
                context,
                BreakdownTrackerActivity::class.java
            )
            intentT.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intentT)
        } else {
            val intentL = Intent(
                context,
                BreakdownLaunchActivity::class.java
            )
            intentL.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intentL)
        }
    }

    /**
     * Checks exactly the eleven predicates navigateTo branches on, so true means navigateTo will
     * not fall through to its toast for this CTA.
     */
    fun hasKnownTarget(cta: CtaAction?): Boolean =
        cta != null && (cta.isHomeLink() || cta.isBreakdownLink() || cta.isBenefitsLink() || cta.isVehicleLink()
                || cta.isAccountLink() || cta.isPolicyLink()|| cta.isAssistLink() || cta.isAccidentLink()
                || cta.isBreakdownCheckLink() || cta.isHttpsLink() || cta.isTelLink())

    /**
     * Signed-in users skip the login-state test and are judged by isEligible alone. For signed-out
     * users, a null loginState fails, while an empty value or "Both" in any case passes. "Logged
     * In" needs isSignedIn, which is false here, so such items stay hidden. Example: "both" signed
     * out gives true, and "Logged In" signed out gives false.
     */
    private fun isLoginRequirementMet(item: HelpItem?, session: UserSession?): Boolean {
        val reqLoginState = item?.loginState

        //check that the user is signed in
        val isSignedIn = session?.isSignedInLevel == true

        val authLoginOk = (reqLoginState != null) &&
                (reqLoginState.isEmpty() || reqLoginState.equals(
                    "Both",
                    ignoreCase = true
                )
                        || (reqLoginState.equals(
                    "Logged In", ignoreCase = true
                ) && (isSignedIn)))
        // Signed-in users are filtered by eligibility instead of the login state
        if (isSignedIn) {
            return isEligible(item, session)
        }
        return authLoginOk
    }

    /**
     * Names are matched case-sensitively and return at once. Some return true outright, and others
     * depend on isActionAllowed with a fixed action number, in places combined with a membership
     * check. Any unlisted name, including a null item, falls through to the customer-group test.
     */
    private fun isEligible(item: HelpItem?, session: UserSession?): Boolean {
        val availability = ActionAvailability()
        when (item?.name) {
            "shop" -> return true
            "smart care" -> return availability.isActionAllowed(
                session,
                23
            )
            "accident assist" -> return (ActionAvailability().isActionAllowed(
                session,
                7
            ) && !MembershipHelper.getMembershipDetails().isBankScheme())
            "breakdown" -> return availability.isActionAllowed(
                session,
                19
            )
            "vehicle insurance" -> return availability.isActionAllowed(
                session,
                19
            )
            "Need our help" -> return ActionAvailability().isActionAllowed(
                session,
                7
            )
            "personal loan 2" -> return true
            "Cars" -> return true
            "Car insurance for current AA Members" -> return true
            "Insurance for your new car" -> return true
            "personal loans 1" -> return true
            "new car insurance" -> return true
            "Car insurance for new customers" -> return true
            "insurance current members" -> return true
            "home insurance" -> return true
            "savings account" -> return true
            "advert" -> return true
            "amazon shop" -> return true
            "courtesy car" -> return true
            "SyreRia" -> return availability.isActionAllowed(
                session, 22
            ) && MembershipHelper.isMphCoverOnly()
            "smart breakdown" -> {
                return availability.isActionAllowed(
                    session,
                    22
                ) && MembershipHelper.isMphCoverOnly()
            }
            "syreRia" -> return availability.isActionAllowed(
                session,
                22
            ) && MembershipHelper.isMphCoverOnly()
        }
        // matching must work also with unknown Help items
        if (item != null && item.customerGroup != null) {
            // An unlisted item is eligible only when its customerGroup matches the member's
            // customer group ignoring letter case. A null item or null customerGroup gives false.
            if (item.customerGroup.equals(
                    MembershipHelper.getMembershipDetails().customerGroup,
                    ignoreCase = true
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Collects items from every group whose name equals section.key. A null or blank position
     * takes the group's top-level items, and any other position filters that one child's items.
     * Any exception, such as the !! in the helpers hitting a group with null children, is only
     * logged, and the items gathered so far are returned. A null list gives an empty result.
     */
    fun getParsedCmsData(
        list: List<NavGroup?>?,
        section: CmsSection?,
        session: UserSession?
    ): List<HelpItem> {
        val result = ArrayList<HelpItem>()
        try {

            list?.forEach { group ->
                if (group?.name == section?.key) {
                    if (section?.position == null || section.position.isBlank()) {
                        addTopLevelItems(result, group)
                    } else {
                        addMatchingChildren(section, result, group, session)
                    }
                }
            }

        } catch (e: Exception) {
            AppLog.logVerbose("getParsedCMSData", e.localizedMessage)
        }
        return result
    }

    private fun addMatchingChildren(
        section: CmsSection?,
        result: java.util.ArrayList<HelpItem>,
        group: NavGroup?,
        session: UserSession?
    ) {
        group?.children!!.forEach { child ->
            if (child.name == section?.position) {
                // keep only items with a known link that the user may see
                val filterOutNullOrEmps = child.children?.filterTo(ArrayList()) { item ->
                    val selectLink = when {
                        // An item is kept only if cta or cta2 has a non-empty URL, at least one of
                        // the two has a target hasKnownTarget accepts, and isLoginRequirementMet
                        // passes.
                        TextHelper.isNullOrEmpty(item.cta?.ctaUrl) && TextHelper.isNullOrEmpty(item.cta2?.ctaUrl) -> false
                        else -> hasKnownTarget(item.cta) || hasKnownTarget(item.cta2)
                    }
                    selectLink && isLoginRequirementMet(item, session)
                }
                // Writes the filtered list back into the child, which changes the caller's
                // NavGroup: a later call over the same data starts from the already filtered
                // items. Null children stay null and add nothing.
                child.children = filterOutNullOrEmps
                child.children?.let { result.addAll(it) }
            }
        }
    }

    /**
     * Both branches add, so every item with a non-null children list is taken, whether empty or
     * not. Items with null children are skipped, and no link or login filtering applies here.
     */
    private fun addTopLevelItems(result: ArrayList<HelpItem>, group: NavGroup?) {
        // Add every item that has a children list.
        group?.children!!.forEach { item ->
            if (item.children?.isEmpty() == true) {
                result.add(item)
            } else if (!item.children.isNullOrEmpty()) {
                result.add(item)
            }
        }
    }

    /**
     * Cms data sections.
     *
     */
    enum class CmsSection(val key: String, val position: String?) {
        /**
         * key is compared with NavGroup names and position with child names. The three home
         * entries each pick a different child of the same home group.
         */
        ACCOUNT_FAQ("faqs", null),
        HOME_CROSS_CELL_TOP("home", "top"),
        HOME_CROSS_CELL_MIDDLE("home", "middle"),
        HOME_CROSS_CELL_BOTTOM("home", "bottom"),
        ACCOUNT_PRODUCTS("products", null),
        VEHICLES_DETAILS("vehicles", null),
        BREAKDOWN("breakdown", null),
        BANNERS("banners", null);
    }
}
