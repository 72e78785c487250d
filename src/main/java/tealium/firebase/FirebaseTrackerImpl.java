/*
 * Passes tracking calls straight to the FirebaseAnalytics instance. Event payloads are converted
 * to Bundles. Numbers keep a numeric type, arrays become arrays of nested bundles, and everything
 * else non-null becomes a string. Screen names are logged as screen_view events, not set directly.
 */
package tealium.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import json.JsonArrayWrapper;
import json.JsonObject;

/**
 * Hands the connector's calls to Firebase Analytics. Parameter keys lose their "param_" prefix,
 * which names Firebase's own parameters in the payload (param_item_id is item_id).
 */
class FirebaseTrackerImpl implements FirebaseTracker {

  private final FirebaseAnalytics analytics;

  FirebaseTrackerImpl(Context context) {
    analytics = FirebaseAnalytics.getInstance(context);
  }

  @Override
  public void setSessionConfig(Integer timeoutInMilliseconds,
                               Integer timeoutMinimumInMilliseconds,
                               Boolean shouldTrack) {
    // A missing timeout arrives negative and keeps the current one.
    if (timeoutInMilliseconds != null && timeoutInMilliseconds >= 0) {
      analytics.setSessionTimeoutDuration(timeoutInMilliseconds);
    }
    // A null shouldTrack means collection stays on; only an explicit false disables it.
    analytics.setAnalyticsCollectionEnabled(shouldTrack == null || shouldTrack);
  }

  @Override
  public void setUserId(String userId) {
    analytics.setUserId(userId);
  }

  @Override
  public void logEvent(String eventName, JsonObject eventData) {
    analytics.logEvent(eventName, toBundle(eventData));
  }

  @Override
  public void setUserProperty(String name, String value) {
    analytics.setUserProperty(name, value);
  }

  @Override
  public void setScreenName(Activity activity, String name, String className) {
    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS,
        className != null ? className : activity != null ? activity.getClass().getSimpleName() : null);
    analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
  }

  @Override
  public void resetData() {
    analytics.resetAnalyticsData();
  }

  private static Bundle toBundle(JsonObject data) {
    Bundle bundle = new Bundle();
    if (data == null) {
      return bundle;
    }
    for (Iterator<String> keys = data.keyIterator(); keys.hasNext(); ) {
      String key = keys.next();
      // Example: "param_item_id" becomes "item_id", while "campaign" stays as it is. Stripping
      // applies again at every nested level.
      String name = key.startsWith("param_") ? key.substring("param_".length()) : key;
      Object value = data.readValue(key);
      // Integer and Long both go in as long; any other Number, such as a Double, goes in as
      // double. So 3 is stored as 3L and 2.5 as 2.5.
      if (value instanceof Integer || value instanceof Long) {
        bundle.putLong(name, ((Number) value).longValue());
      } else if (value instanceof Number) {
        bundle.putDouble(name, ((Number) value).doubleValue());
      } else if (value instanceof JsonArrayWrapper) {
        JsonArrayWrapper array = (JsonArrayWrapper) value;
        Bundle[] items = new Bundle[array.size()];
        for (int i = 0; i < items.length; i++) {
          Object item = array.opt(i);
          // Array items that are not objects become empty bundles, which keeps the array's length
          // and positions.
          items[i] = item instanceof JsonObject ? toBundle((JsonObject) item) : new Bundle();
        }
        bundle.putParcelableArray(name, items);
      } else if (value != null) {
        bundle.putString(name, String.valueOf(value));
      }
    }
    return bundle;
  }
}
