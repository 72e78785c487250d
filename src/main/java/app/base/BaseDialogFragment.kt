/*
 * Subclasses override getPromptName or getScreenName. The resulting screen name files both the
 * view tracked on each resume and every interaction. The A/B test summary is read in onCreate and
 * sent with every event. The tracker's enabled flag comes from PlayServicesChecker.isHuaweiOnly
 * for the hosting activity.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker

/**
 * Base of the app's dialogs: the prompt's screen name is tracked as a view when it shows, and its
 * buttons are tracked as interactions.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment() {

    private var viewModelProvider: ViewModelProvider? = null
    /**
     * Null until onCreate runs, so anything tracked earlier carries no test group.
     */
    private var testGroup: String? = null

    /** The name the prompt is tracked under; an empty name tracks no view. */
    protected open fun getPromptName(): String = ""

    protected open fun getScreenName(): String = getPromptName()

    protected fun getFormattedString(resId: Int): String = getString(resId, getScreenName())

    fun getViewModelProvider(): ViewModelProvider =
        viewModelProvider ?: ViewModelProvider(this).also { viewModelProvider = it }

    private fun isTrackingEnabled() = PlayServicesChecker.isHuaweiOnly(activity)

    protected fun trackInteraction(buttonName: String, screenName: String, label: String, eventId: String, eventName: String) {
        val map = HashMap<String, String>()
        map["event"] = "interaction"
        map["interaction_name"] = eventId
        map["button_name"] = eventName
        map["event_category"] = buttonName
        map["event_action"] = screenName
        map["event_label"] = label
        // The event is filed under getScreenName(); the screenName argument only fills
        // event_action, buttonName becomes the category and eventId the interaction name.
        AnalyticsTracker.trackEvent(getScreenName(), map, isTrackingEnabled(), testGroup)
    }

    /** The dialogs track their buttons under this name too. */
    protected fun trackEvent(buttonName: String, screenName: String, label: String, eventId: String, eventName: String) =
        trackInteraction(buttonName, screenName, label, eventId, eventName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        testGroup = AnalyticsTracker.getAbTestSummary(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a dialog that returns to the front is tracked again.
        getScreenName().takeIf { it.isNotEmpty() }?.let {
            AnalyticsTracker.trackView(it, null, isTrackingEnabled(), testGroup)
        }
    }
}
