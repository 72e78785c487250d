/*
 * Supplies the shared base for app screens: analytics tracking, view-model access and per-screen
 * hooks that subclasses override. onCreate reads the tracking flag and the A/B test summary before
 * the platform onCreate runs, and onResume reports a screen view when shouldTrackOnResume allows
 * it. Most tracking methods end in AnalyticsTracker.trackEvent with screenId, either through
 * trackCustomEvent, which prefixes the analytics screen name, or through trackInteractionFull,
 * which fills a standard parameter map. The view methods go to trackViewIfChanged instead. Many
 * protected methods are aliases that forward to these paths unchanged.
 */
package app.ui2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import breakdown.BreakdownTaskStore;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Empty until setScreenInfo runs, so event ids built before then start with an empty name:
   * trackCustomEvent("x") would send "_x".
   */
  private String screenName = "";
  /**
   * Passed as the section to buildInteractionData; empty until setScreenInfo runs.
   */
  private String screenSection = "";
  /**
   * Created on first use by getViewModelProvider and then reused, so every caller in this activity
   * shares one provider.
   */
  private ViewModelProvider viewModelProvider;
  /** Whether the activity was re-created from a saved state; set in onCreate. */
  protected boolean isRestored;
  /**
   * Both fields are computed once per instance in onCreate and are passed to every
   * tracking call below.
   */
  protected boolean trackingEnabled;
  /**
   * Null until onCreate; passed with each AnalyticsTracker.trackEvent call, but the
   * trackViewIfChanged calls do not send it.
   */
  public String screenId;
  
  /** The name this screen is tracked under: the screen name unless a screen gives another. */
  public String getAnalyticsScreenName() {
    return getScreenName();
  }

  /** The number the screen's call prompts offer: the club's own unless a screen gives another. */
  public String getPhoneNumber() {
    return getString(R.string.bss_aa_call_number);
  }

  /** The fault of the breakdown being reported, as the stored task holds it; "" while none is chosen. */
  public String getFaultDescription() {
    // Loads the task on every call rather than caching it, and maps a null description to "".
    String description = BreakdownTaskStore.loadTask(this).faultDescription;
    return description == null ? "" : description;
  }

  /** The screen name set by setScreenInfo, null until then, unless a screen gives its own. */
  public String getScreenName() {
    return screenName;
  }
  
  /**
   * Sends the analytics screen name as a view with null parameters and the tracking flag.
   */
  public void trackScreenView() {
    AnalyticsTracker.INSTANCE.trackViewIfChanged(this, getAnalyticsScreenName(), null, trackingEnabled);
  }
  
  /**
   * A subclass returns false to stop onResume from reporting a screen view.
   */
  protected boolean shouldTrackOnResume() {
    return true;
  }
  
  public void trackEvent(String eventSuffix) {
    var analyticsTracker = AnalyticsTracker.INSTANCE;
    // The suffix is passed first and the screen name second; the joined name is reported as a
    // view, not as an event.
    var screenName = analyticsTracker.joinWithUnderscore(eventSuffix, getAnalyticsScreenName());
    analyticsTracker.trackViewIfChanged(this, screenName, null, trackingEnabled);
  }
  
  /**
   * Sends eventSuffix itself as the view name with no screen prefix; data may be null, as
   * trackScreen passes.
   */
  public void trackEventWithParams(String eventSuffix, Map<String, String> data) {
    AnalyticsTracker.INSTANCE.trackViewIfChanged(this, eventSuffix, data, trackingEnabled);
  }
  
  /**
   * The analytics screen name is the only format argument, so the resource's first placeholder
   * receives it.
   */
  public String getScreenString(int resId) {
    return getString(resId, getAnalyticsScreenName());
  }
  
  /**
   * Sets the name and section that getScreenName and buildParams read; event ids use the name at
   * call time, so earlier calls see the empty defaults.
   */
  protected void setScreenInfo(String screenName, String screenSection) {
    this.screenName = screenName;
    this.screenSection = screenSection;
  }
  
  /**
   * Reads the screenName field directly rather than getAnalyticsScreenName, so a screen that
   * overrides that name does not change these parameters.
   */
  protected Map<String, String> buildParams(String action, String label, String name, String interactionName) {
    return AnalyticsTracker.INSTANCE.buildInteractionData(screenName, label, screenSection, action, name, interactionName);
  }
  
  /** The bus that screens post events to and follow them on. */
  public events.EventBus getEventBus() {
    return events.EventBus.INSTANCE;
  }

  /**
   * Lazy creation keeps one provider per activity instance; RatingActivity fetches it in both
   * onCreate and onStart.
   */
  public ViewModelProvider getViewModelProvider() {
    if (viewModelProvider == null) {
      viewModelProvider = new ViewModelProvider(this);
    }
    return viewModelProvider;
  }
  
  protected void trackButtonClick(String buttonName, Map<String, String> params) {
    String screenName = getAnalyticsScreenName();
    // For screen name "Home" and buttonName "Call", the id is "Home_CallButton".
    StringBuilder eventId = new StringBuilder(screenName).append('_').append(buttonName).append("Button");
    AnalyticsTracker.INSTANCE.trackEvent(eventId.toString(), params, trackingEnabled, screenId);
  }
  
  protected void trackCustomEvent(String suffix, Map<String, String> params) {
    String screenName = getAnalyticsScreenName();
    // For screen "Home" and suffix "restricted", the id is "Home_restricted".
    StringBuilder eventId = new StringBuilder(screenName).append('_').append(suffix);
    AnalyticsTracker.INSTANCE.trackEvent(eventId.toString(), params, trackingEnabled, screenId);
  }
  
  /**
   * Sends the name exactly as given, with no screen prefix.
   */
  protected void trackRaw(String fullEventName, Map<String, String> params) {
    AnalyticsTracker.INSTANCE.trackEvent(fullEventName, params, trackingEnabled, screenId);
  }
  protected void trackError(String category,
                            String action,
                            String eventName,
                            String errorType,
                            String errorDetail) {
    // Builds a new map on each call; the event name stays the caller's, and the "event" key is
    // always "error".
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("event_category", category);
    hashMap.put("event_action", action);
    hashMap.put("error_type", errorType);
    hashMap.put("error_detail", errorDetail);
    hashMap.put("event", "error");
    AnalyticsTracker.INSTANCE.trackEvent(eventName, hashMap, this.trackingEnabled, this.screenId);
  }
  protected void trackInteraction(String category, String action, String label, String interactionName, String buttonName) {
    trackInteractionFull(category, action, label, null, interactionName, buttonName, null);
  }
  
  protected void trackInteractionWithLabel(String category, String action, String label, String interactionName, String buttonName, String eventType) {
    trackInteractionFull(category, action, label, null, interactionName, buttonName, eventType);
  }
  
  protected void trackInteractionWithMap(String category, String action, String label, Map<String, String> customData, String interactionName, String buttonName) {
    trackInteractionFull(category, action, label, customData, interactionName, buttonName, null);
  }
  
  /**
   * The event name is always the analytics screen name; the details travel only in the parameter
   * map.
   */
  protected void trackInteractionFull(String category, String action, String label, Map<String, String> customData, String interactionName, String buttonName, String eventType) {
    var event1 = getAnalyticsScreenName();
    // A non-null customData is written into directly, so a caller that reuses the map sees these
    // keys afterwards; a null one is replaced by a new map.
    var data = customData != null ? customData : new HashMap<String, String>();
    // A null eventType becomes "interaction", which is what trackInteraction and
    // trackInteractionWithMap always produce.
    data.put("event", Coalesce.firstNonNull(eventType, "interaction"));
    // These puts overwrite any same-named keys already in customData, so caller values for them
    // are lost.
    data.put("button_name", buttonName);
    data.put("interaction_name", interactionName);
    data.put("event_category", category);
    data.put("event_action", action);
    data.put("event_label", label);
    AnalyticsTracker.INSTANCE.trackEvent(event1, data, this.trackingEnabled, this.screenId);
  }
  
  // The screens call the tracking methods above under these names too.
  protected void trackAction(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  protected void trackAction(String suffix, Map<String, String> params) {
    trackCustomEvent(suffix, params);
  }

  /**
   * Overloads the one-argument trackEvent by arity: this five-argument form sends an interaction
   * map, while the one-argument form sends a view.
   */
  protected void trackEvent(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  protected void trackAnalyticsEvent(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  protected void trackLoginEvent(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  protected void sendAnalytics(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  protected void trackEventWithMap(String category, String action, String label, Map<String, String> customData, String interactionName, String buttonName) {
    trackInteractionWithMap(category, action, label, customData, interactionName, buttonName);
  }

  protected void trackActionWithData(String category, String action, String label, Map<String, String> customData, String interactionName, String buttonName) {
    trackInteractionWithMap(category, action, label, customData, interactionName, buttonName);
  }

  protected void trackSubmitEvent(String category, String action, String label, Map<String, String> customData, String interactionName, String buttonName, String eventType) {
    trackInteractionFull(category, action, label, customData, interactionName, buttonName, eventType);
  }

  protected void trackLoginError(String category, String action, String eventName, String errorType, String errorDetail) {
    trackError(category, action, eventName, errorType, errorDetail);
  }

  protected void trackApiError(String category, String action, String eventName, String errorType, String errorDetail) {
    trackError(category, action, eventName, errorType, errorDetail);
  }

  /** Whether the screen hides the bottom navigation; a screen that shows it says so. */
  protected boolean isNavigationHidden() {
    return true;
  }

  /** The A/B test summary passed with this screen's events. */
  public String getScreenId() {
    return screenId;
  }

  /** Whether the benefits widget shows on this screen; a screen that restricts it says so. */
  protected boolean isBenefitsWidgetShown() {
    return true;
  }

  /** Reports an event of this screen, named after the screen and the event. */
  protected void reportToGTM(String eventName, Map<String, String> params) {
    trackCustomEvent(eventName, params);
  }

  /** Hides a widget on this screen: it is reported as restricted. */
  protected void hideWidget(String widgetName) {
    reportRestrictResultToGTM(widgetName);
  }

  /** Reports that a widget is restricted on this screen. */
  protected void reportRestrictResultToGTM(String widgetName) {
    // For widget "offers" on screen "Home", this sends "Home_restricted" with widget_name set to
    // "offers".
    Map<String, String> params = new HashMap<>();
    params.put("widget_name", widgetName);
    trackCustomEvent("restricted", params);
  }

  protected void trackWidgetEvent(String category, String action, String label, String interactionName, String buttonName) {
    trackInteraction(category, action, label, interactionName, buttonName);
  }

  /**
   * Shares its name with the five-argument trackInteraction, but sends a screen-prefixed custom
   * event rather than an interaction map.
   */
  protected void trackInteraction(String eventName, Map<String, String> data) {
    trackCustomEvent(eventName, data);
  }

  /** An interaction of this screen under a category, named "category : label". */
  public void trackEvent(String category, String label) {
    // For category "Help" and label "FAQ", interaction_name is "Help : FAQ", button_name is "FAQ",
    // and the screen name goes in as the action.
    trackInteraction(category, getAnalyticsScreenName(), label, category + " : " + label, label);
  }

  /**
   * Reports the given name as a view, without the screen-name prefix that the one-argument
   * trackEvent adds.
   */
  public void trackScreen(String screenName) {
    trackEventWithParams(screenName, null);
  }

  public void trackScreen(String screenName, Map<String, String> params) {
    trackEventWithParams(screenName, params);
  }

  protected Map<String, String> buildEventParams(String action, String label, String name, String interactionName) {
    return buildParams(action, label, name, interactionName);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Both values are read before super.onCreate, so any tracking call made during the platform
    // onCreate already sees them.
    trackingEnabled = PlayServicesChecker.INSTANCE.isHuaweiOnly(this);
    screenId = AnalyticsTracker.INSTANCE.getAbTestSummary(this);
    super.onCreate(savedInstanceState);
    // Any non-null bundle counts as a restore, even an empty one.
    isRestored = savedInstanceState != null;
  }

  @Override
  protected void onResume() {
    // Runs after super.onResume on every resume, including returns from other screens, so one
    // screen can report several views.
    super.onResume();
    if (shouldTrackOnResume()) {
      trackScreenView();
    }
  }
}
