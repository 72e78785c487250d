/*
 * Gives subclasses one helper that builds an interaction event map from six strings and sends it
 * through AnalyticsTracker.
 */
package app.ui

import androidx.appcompat.app.AppCompatDialogFragment
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker

/**
 * Base of the connected-car help dialogs: their buttons are tracked as interactions, under the
 * dialog's screen name where it gives one, else under the event's category.
 */
abstract class BaseDialog : AppCompatDialogFragment() {

    /**
     * A subclass overrides this to track under its own screen; left null, the category is used
     * instead.
     */
    protected open val screenName: String? = null

    protected fun trackInteraction(category: String, action: String, label: String, interactionName: String, buttonName: String) {
        val map = hashMapOf(
            "event" to "interaction",
            "event_category" to category,
            "event_action" to action,
            "event_label" to label,
            "interaction_name" to interactionName,
            "button_name" to buttonName
        )
        // Also passes the services check and the A/B test summary, both read from the host
        // activity.
        AnalyticsTracker.trackEvent(screenName ?: category, map, PlayServicesChecker.isHuaweiOnly(activity),
            AnalyticsTracker.getAbTestSummary(activity))
    }
}
