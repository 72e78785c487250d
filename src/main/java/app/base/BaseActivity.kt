/*
 * Dialog fragment base that reports screen views and interaction or button events to
 * AnalyticsTracker under the screen name each subclass supplies. onCreate stores the
 * getAbTestSummary result in testGroup, and every tracking call sends it with a lazily computed
 * flag, so the tracking helpers must not run before onCreate. After its first creation, the same
 * fragment-scoped ViewModelProvider is reused.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import util.MapUtils

abstract class BaseActivity: AppCompatDialogFragment() {

  protected abstract fun getScreenName(): String
  private lateinit var testGroup: String
  private var viewModelProvider: ViewModelProvider? = null

  /**
   * Computed once, on the first tracking call, from the activity attached at that moment.
   */
  private val isTrackingEnabled: Boolean by lazy { PlayServicesChecker.isHuaweiOnly(activity) }

    /**
     * Adds the dialog through its own transaction, without putting it on the back stack.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

  protected fun getFormattedString(resId: Int): String {
    return getString(resId, getScreenName())
  }

  fun getViewModelProvider(): ViewModelProvider {
    return viewModelProvider ?: ViewModelProvider(this)
        .also { viewModelProvider = it }
  }


  /**
   * Passes an interaction event to the analytics tracker
   */
  protected fun trackInteraction(category: String, action: String, label: String, interactionName: String, buttonName: String) {
    trackInteractionWithMap(category, action, label, null, interactionName, buttonName)
  }

  /**
   * The fixed keys are written after the caller's entries, so they overwrite same-named keys; a
   * passed map is filled in place, not copied.
   */
  protected fun trackInteractionWithMap(category: String, action: String, label: String, map: MutableMap<String, String>?, interactionName: String, buttonName: String) {
    val map = map ?: HashMap()
    map["event"] = "interaction"
    map["interaction_name"] = interactionName
    map["button_name"] = buttonName
    map["event_category"] = category
    map["event_action"] = action
    map["event_label"] = label
    AnalyticsTracker.trackEvent(getScreenName(), map, isTrackingEnabled, testGroup)
  }

  fun trackButtonClick(buttonName: String, map: Map<String, String>?) {
    // Skipped when the fragment has no activity; for button "Save" the event name is the suffixed
    // screen name followed by "_SaveButton".
    activity?.let {
      AnalyticsTracker.trackEvent("${AnalyticsTracker.getScreenNameWithSuffix(it, getScreenName())}_${buttonName}Button",
          map?.let { params -> MapUtils.copyMap(params) }, isTrackingEnabled, testGroup)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    testGroup = AnalyticsTracker.getAbTestSummary(requireContext())
  }

  /**
   * track analytics page (view)
   */
  override fun onResume() {
    super.onResume()
    // An empty screen name suppresses the page view.
    getScreenName().takeIf { it.isNotEmpty() }?.let {
      AnalyticsTracker.trackView(it, null, isTrackingEnabled, testGroup)
    }
  }


}
