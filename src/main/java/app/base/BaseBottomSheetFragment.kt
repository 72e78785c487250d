/*
 * Bottom sheet base that sends page views and category/action/label events to AnalyticsTracker.
 * Each call carries a lazily computed flag and the getAbTestSummary result held in deviceId.
 * onResume sends the view for getScreenName() and adds page parameters from title, section,
 * subSection and pageName only when title is non-empty. The ViewModelProvider is created from the
 * first activity passed in and reused afterwards.
 */
package app.base

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker

/**
 * Base bottom sheet dialog that provides analytics tracking helpers
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    protected abstract fun getScreenName(): String

    private var title: String? = null
    private var section: String? = null
    private var subSection: String? = null
    private var pageName: String? = null
    private var viewModelProvider: ViewModelProvider? = null

    private val isTrackingEnabled: Boolean by lazy { PlayServicesChecker.isHuaweiOnly(activity) }

    /**
     * Resolved on first use from the context at that time, then kept for the fragment's lifetime.
     */
    private val deviceId: String by lazy { AnalyticsTracker.getAbTestSummary(context) }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

    /**
     * Builds the page view parameters from the title and section values
     */
    private fun buildParams(pageName: String?, subSection: String?): Map<String, String> {
        // Missing values become empty strings; the fifth argument is title itself when set,
        // otherwise it is built from the others, e.g. subSection "A" and section "B" give " A :
        // B".
        return AnalyticsTracker.buildInteractionData(title ?: "", subSection ?: "", section ?: "",
                pageName ?: "", title
                ?: " " + (subSection ?: "") + " : " + (section ?: ""), section ?: "")
    }

    protected fun getFormattedString(resId: Int): String {
        return getString(resId, getScreenName())
    }

    /**
     * Passes an event with the given category, action and label to the analytics tracker
     */

    protected open fun trackEvent(category: String?, action: String?, label: String?) {
        trackEventWithMap(category, action, label, null)
    }

    /**
     * A null category, action or label is sent as an empty string; a passed map is filled in
     * place.
     */
    protected open fun trackEventWithMap(category: String?, action: String?, label: String?, map: MutableMap<String, String>?) {
        var map = map
        if (map == null) map = HashMap()
        map["event_category"] = category ?: ""
        map["event_action"] = action ?: ""
        map["event_label"] = label ?: ""
        AnalyticsTracker.trackEvent(getScreenName(), map, isTrackingEnabled, deviceId)
    }

    fun trackCustomEvent(eventName: String, map: Map<String, String>) {
        // Sends under eventName instead of the screen name, on a mutable copy of the map.
        AnalyticsTracker.trackEvent(eventName, map.toMutableMap(), isTrackingEnabled, deviceId)
    }


    /**
     * track analytics page (view)
     */
    override fun onResume() {
        super.onResume()
        var params: MutableMap<String, String>? = null
        if (title!=null && title!!.isNotEmpty()) {
            params = buildParams(pageName, subSection).toMutableMap()
        }
        AnalyticsTracker.trackView(getScreenName(), params, isTrackingEnabled, deviceId)
    }

    /**
     * Later calls return the cached provider even when a different activity is passed.
     */
    open fun getViewModelProvider(activity: FragmentActivity): ViewModelProvider {
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(activity)
        }
        return viewModelProvider ?: ViewModelProvider(activity)
    }
}
