/*
 * Operations the connector forwards commands to: session timeouts in milliseconds plus a tracking
 * flag, user ID and properties, events with JSON parameters, screen names per activity, and data
 * reset.
 */
package tealium.firebase;

import android.app.Activity;

import json.JsonObject;

interface FirebaseTracker {

  void setSessionConfig(Integer timeoutInMilliseconds,
                        Integer timeoutMinimumInMilliseconds,
                        Boolean shouldTrack);

  void setUserId(String userId);

  void logEvent(String eventName,
                JsonObject eventData);

  void setUserProperty(String name,
                       String value);

  void setScreenName(Activity activity,
                     String name,
                     String className);

  void resetData();
}
