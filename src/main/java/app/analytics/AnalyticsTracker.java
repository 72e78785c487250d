/*
 * Builds each event as an ordered map in the shared event helper. The map holds the name, the API
 * version when one is given, a success flag that is true exactly when no error text was passed,
 * and the error itself. Each track method adds its own fields and calls record. record appends the
 * event to a bounded in-memory list and writes it to the debug log, and getEvents hands out a
 * snapshot. Both are synchronized on the tracker, so threads neither lose events nor see the list
 * mid-trim.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.auth.LpAuthenticationParams;
import app.consumer.CampaignInfo;
import app.logging.Logger;
import app.model.ClearOptions;
import app.preview.TimeProvider;
import app.version.SdkVersion;
import sdk.PushRegistrationType;

/**
 * Records the library's public API calls as analytics events: which call, through which API
 * version, how long it took and the error it ended with, if any. Events are logged, and the latest
 * are kept.
 */
public class AnalyticsTracker {

    /** The one tracker of the process. */
    public static final class Holder {
        /**
         * The holder class is initialised only on the first call to get, so the tracker is created
         * then, exactly once, under the JVM's class-initialisation guarantee.
         */
        private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

        private Holder() {
        }

        public static AnalyticsTracker get() {
            return INSTANCE;
        }
    }

    /** Only the latest events are kept. */
    private static final int MAX_EVENTS = 100;

    /**
     * Guarded by the tracker's monitor; read or change it only from synchronized methods.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();

    public void trackSdkVersion(String brandId, String versionName) {
        Map<String, Object> event = event("sdk_version", null, null);
        event.put("brandId", brandId);
        event.put("versionName", versionName);
        record(event);
    }

    public void trackPushMessage(SdkVersion version, Context context, String brandId, boolean displayInForeground,
                                 CampaignInfo campaignInfo, String error) {
        Map<String, Object> event = event("handle_push_message", version, error);
        event.put("brandId", brandId);
        event.put("displayInForeground", displayInForeground);
        event.put("parsed", campaignInfo != null);
        record(event);
    }

    public void trackInitialize(SdkVersion version, long startTime, String error) {
        Map<String, Object> event = event("initialize", version, error);
        // Elapsed time in the units of TimeProvider.now, so startTime must come from the same
        // clock.
        event.put("duration", TimeProvider.instance.now() - startTime);
        record(event);
    }

    public void trackLogout(SdkVersion version, String brandId, long startTime, boolean hasAppInstallId,
                            boolean clearData, ClearOptions clearOptions, String error) {
        Map<String, Object> event = event("logout", version, error);
        event.put("brandId", brandId);
        event.put("duration", TimeProvider.instance.now() - startTime);
        event.put("hasAppInstallId", hasAppInstallId);
        event.put("clearData", clearData);
        event.put("clearOptions", clearOptions);
        record(event);
    }

    public void trackPushRegistration(SdkVersion version, String brandId, PushRegistrationType pushType,
                                      LpAuthenticationParams authParams, boolean hasPushToken, String error) {
        Map<String, Object> event = event("register_push", version, error);
        event.put("brandId", brandId);
        event.put("pushType", pushType);
        // Only the authentication type is recorded, never the params themselves; absent params
        // record null.
        event.put("authType", authParams != null ? authParams.getType() : null);
        event.put("hasPushToken", hasPushToken);
        record(event);
    }

    public void trackPushSettings(SdkVersion version, String brandId, String pushToken, String error) {
        Map<String, Object> event = event("push_settings", version, error);
        event.put("brandId", brandId);
        // The token itself stays out of the event; a null token records pushEnabled as false.
        event.put("pushEnabled", pushToken != null);
        record(event);
    }

    public void trackShowConversation(SdkVersion version, LpAuthenticationParams authParams, boolean hasConversationId,
                                      boolean isFragment, String error) {
        Map<String, Object> event = event("show_conversation", version, error);
        event.put("authType", authParams != null ? authParams.getType() : null);
        event.put("hasConversationId", hasConversationId);
        event.put("isFragment", isFragment);
        record(event);
    }

    public void trackPushUnregistration(SdkVersion version, String brandId, boolean hasAppInstallId, String error) {
        Map<String, Object> event = event("unregister_push", version, error);
        event.put("brandId", brandId);
        event.put("hasAppInstallId", hasAppInstallId);
        record(event);
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<Map<String, Object>> getEvents() {
        // The copy is taken under the lock, so later events never appear in, or break iteration
        // of, a list already handed out.
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static Map<String, Object> event(String name, SdkVersion version, String error) {
        // A LinkedHashMap keeps insertion order, so the logged event always reads name, version,
        // success and error before the call's own fields.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", name);
        if (version != null) {
            event.put("apiVersion", version);
        }
        event.put("success", error == null);
        if (error != null) {
            event.put("error", error);
        }
        return event;
    }

    private synchronized void record(Map<String, Object> event) {
        events.add(event);
        // Trims from the front: adding the 101st event drops the oldest, keeping the latest 100.
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        Logger.instance.debug("AnalyticsTracker", "event: " + event);
    }
}
