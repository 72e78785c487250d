/*
 * Bottom tab bar that turns each tab selection into launching that tab's activity with no
 * transition animation. Before launching, it sends an analytics event naming the source screen,
 * the target tab and the sign-in state. setupNavigation runs from init and routes every selection
 * through handleItemSelected into switchTab, which uses selectedItemId to ignore reselecting the
 * current tab. The hosting context must be an AppCompatActivity for the listener's cast to
 * succeed. setCurrentItemId marks a tab without launching anything, and refreshBadges adds the
 * account badge when membership data asks for it.
 */
package com.dormevio.android.dormevio.ui.common.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.overrideTransition
import app.ui2.BaseActivity
import app.membership.MembershipHelper
import java.util.Locale

class BottomNavigation constructor(context: Context, attrs: AttributeSet?) :
    BottomNavigationView(context, attrs) {

    /**
     * Tab treated as current; switchTab returns early when asked for this id, and overwrites it
     * before launching.
     */
    @JvmField
    var selectedItemId: Int = R.id.bottom_nav_home

    @JvmField
    var targetIntent: Intent? = null

    init {
        setupNavigation()
    }

    companion object TabLauncher {

        /**
         * Passing 0 for both animations makes the new tab's activity appear without a slide or
         * fade.
         */
        fun launchActivity(fromActivity: Activity, targetActivityIntent: Intent?) {
            fromActivity.startActivity(targetActivityIntent)
            overrideTransition(fromActivity, 0, 0)
        }

        fun launchIntent(fromActivity: Activity, targetActivityIntent: Intent?) =
            launchActivity(fromActivity, targetActivityIntent)

    }


    /**
     * Returning true lets the view show the item as selected.
     */
    private fun handleItemSelected(item: MenuItem): Boolean {
        switchTab(this.context as AppCompatActivity, item.itemId)
        return true
    }

    private fun showBadge(menuItemId: Int, number: Int) {

        val badgeDrawable = getOrCreateBadge(menuItemId)
        badgeDrawable.isVisible = true
        badgeDrawable.number = number
    }

    private fun trackTabEvent(screenName: String, tabName: String, filter: String) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["event_category"] = "bottom navigation"
        params["event_action"] = tabName
        params["event_label"] = filter
        params["event"] = "interaction"
        // For screen "map" and tab "benefits" this yields "bottom navigation : map : benefits".
        params["interaction_name"] =
            "bottom navigation : $screenName : ${tabName.lowercase(Locale.UK)}"
        params["button_name"] = tabName.lowercase(Locale.UK)
        AnalyticsTracker.trackEvent(
            screenName,
            params,
            PlayServicesChecker.isHuaweiOnly(this.context),
            AnalyticsTracker.getAbTestSummary(this.context)
        )
    }

    fun setupNavigation() {
        // A null tint list keeps each icon's own colours instead of the view's default tint.
        itemIconTintList = null
        elevation = resources.getDimensionPixelOffset(R.dimen.bottom_panel_elevation).toFloat()

        setOnItemSelectedListener {
            handleItemSelected(it)
        }
    }

    fun switchTab(activity: Activity, itemId: Int) {
        if (itemId == selectedItemId)
            return

        this.isClickable = false
        selectedItemId = itemId
        var targetTabName = ""

        targetIntent = null
        when (itemId) {

            R.id.bottom_nav_home -> {
                targetIntent = Intent(activity, HomeActivity::class.java)
                targetTabName = "home"
            }

            R.id.bottom_nav_benefits -> {
                targetIntent = Intent(activity, BenefitsHomeActivity::class.java)
                targetTabName = "benefits"
            }

            R.id.bottom_nav_breakdown -> {
                targetIntent = Intent(activity, BreakdownLaunchActivity::class.java)
                targetTabName = "breakdown"
            }

            R.id.bottom_nav_vehicle -> {
                targetIntent = Intent(activity, VehiclesHomeActivity::class.java)
                targetTabName = "vehicles"
            }

            R.id.bottom_nav_details -> {
                targetIntent = Intent(activity, HubActivity::class.java)
                targetTabName = "account"
            }

            else -> {
                // targetTabName is still empty here, so any id outside the five tabs throws.
                if (targetTabName.isEmpty()) {
                    throw RuntimeException("Intent is null when switching tab")
                }
            }
        }

        val sourceName = if (activity is BaseActivity) activity.getScreenName() else ""
        // From a screen named "map" with a signed-in user the label is "map - LoggedIn"; an
        // activity that is not a BaseActivity gives an empty prefix, as in " - LoggedOut".
        val filter = "$sourceName - ${if(UserSession.getInstance().isSignedInLevel) "LoggedIn" else "LoggedOut"}"
        trackTabEvent(sourceName!!, targetTabName, filter)

        TabLauncher.launchActivity(activity, targetIntent)

    }

    fun refreshBadges() {
        if (MembershipHelper.getInstance().shouldShowAccountBadge()) {
            showBadge(R.id.bottom_nav_details, 1)
        }
    }

    /**
     * Setting selectedItemId before the click means the resulting listener call reaches switchTab
     * with the same id and returns early, so the tab is highlighted without starting another
     * activity.
     */
    fun setCurrentItemId(itemId: Int) {
        selectedItemId = itemId
        findViewById<View>(itemId).performClick()
        refreshBadges()
    }
}
