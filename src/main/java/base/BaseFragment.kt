/*
 * Gives the vehicle screens' fragments one cached ViewModelProvider for the host activity and
 * access to the view lifecycle owner. It also supplies two tracking helpers that build an
 * analytics parameter map and pass it to AnalyticsTracker. Along with the map they pass the
 * isHuaweiOnly flag and the A/B test summary, both worked out from the fragment's current context
 * on each call.
 */
package base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker

/** Base of the vehicle screens' fragments: shared view models and interaction tracking. */
abstract class BaseFragment : Fragment() {

    private var activityViewModelProvider: ViewModelProvider? = null

    /** The provider of the host activity's view models, made once with the first owner given. */
    fun getViewModelProvider(owner: FragmentActivity): ViewModelProvider =
        activityViewModelProvider ?: ViewModelProvider(owner).also { activityViewModelProvider = it }

    /** The name the screen is tracked under; a screen gives its own. */
    open fun getScreenName(): String = ""

    /**
     * Like Fragment.getString, this throws IllegalStateException when the fragment is not
     * attached.
     */
    fun getStringResource(resId: Int): String = getString(resId)

    /** The owner of the fragment's view lifecycle, null while the fragment has no view. */
    fun getLifecycleComponent(): LifecycleOwner? = viewLifecycleOwnerLiveData.value

    /** Tracks a prompt of a vehicle screen as a view, named by [viewName]. */
    protected fun trackVehicleView(category: String, action: String, label: String, viewName: String, promptName: String) {
        // A view's map has no "event" key and no button name, unlike trackVehicleEvent's. The view
        // name goes to trackView as a separate argument.
        val map = hashMapOf(
            "event_category" to category,
            "event_action" to action,
            "event_label" to label,
            "prompt_name" to promptName
        )
        AnalyticsTracker.trackView(viewName, map, PlayServicesChecker.isHuaweiOnly(context),
            AnalyticsTracker.getAbTestSummary(context))
    }

    /** Tracks a button of a vehicle screen; the event is named after the screen's action. */
    protected fun trackVehicleEvent(category: String, action: String, label: String, interactionName: String, buttonName: String) {
        // Marks the hit as an "interaction" and names both the interaction and the button.
        val map = hashMapOf(
            "event" to "interaction",
            "event_category" to category,
            "event_action" to action,
            "event_label" to label,
            "interaction_name" to interactionName,
            "button_name" to buttonName
        )
        // The event is named by the action argument, so two buttons sharing an action are told
        // apart only by the labels in the map.
        AnalyticsTracker.trackEvent(action, map, PlayServicesChecker.isHuaweiOnly(context),
            AnalyticsTracker.getAbTestSummary(context))
    }
}
