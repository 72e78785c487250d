/*
 * Fetches the brand's site settings from its CDN domain, reads several messaging flags and the
 * minimum SDK version from them, saves the flags as app-level preferences, and decides whether
 * connecting may go on. execute calls SessionManager.beginSiteSettingsCheck and runs a
 * SiteSettingsRequest. Its success callback resets minSdkVersion, calls parseSiteSettings to fill
 * the instance fields, then reads those fields. An SSL peer verification failure or an unsupported
 * minimum version ends in a listener error, and other request errors count as success.
 * endSiteSettingsCheck is called only after a non-empty response that passed or skipped the
 * version check.
 */
package app.tasks;

import android.text.TextUtils;

import app.logging.Logger;
import app.preview.VersionChecker;
import app.request.SiteSettingsRequest;
import json.JsonArrayWrapper;
import json.JsonObject;
import config.SessionManager;
import messaging.controller.FailureType;
import app.messaging.controller.TaskStatus;
import org.json.JSONException;
import preferences.AppPreferences;
import core.AccountStore;
import connection.ConnectionCacheParams;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import core.Callback2;
import sdk.SdkInstance;

/**
 * Get site-settings request task.
 */
public class SiteSettingsTask extends BrandTask {

    private static final String TAG = "SiteSettingsFetcherTask";
    /**
     * These are the keys of each site-setting entry: an id, plus a propertyValue object whose
     * value holds the setting as a string.
     */
    private static final String ID = "id";
    private static final String PROPERTY_VALUES = "propertyValue";
    private static final String VALUE = "value";

    private final AccountStore accountStore;
    /**
     * The flags start at these defaults and change only when a matching entry is parsed. Only
     * photoSharingEnabled is reset to true at the start of each parse, so the others keep any
     * value set by an earlier parse on the same instance.
     */
    private boolean photoSharingEnabled = true; // default value is true
    private boolean audioSharingEnabled = true; // default value is true
    private boolean sdkAnalyticsEnabled = true; // default value is true
    private boolean transcendentMessagesEnabled = true; // default value is true
    private boolean thumbnailBlurEnabled = false; // default value is false
    /**
     * Null until an entry supplies it, and written to preferences as is.
     */
    private String eventManagerDomain;
    private String minSdkVersion;

    public SiteSettingsTask(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    /**
     * Walks a JSON array of entries, matching ids case-insensitively and ignoring unknown ones. On
     * a JSONException it returns false before anything is saved. Otherwise it writes the six
     * preference values, switches analytics to match sdkAnalyticsEnabled and returns true.
     */
    private boolean parseSiteSettings(String response) {
        try {
            photoSharingEnabled = true;
            JsonArrayWrapper configurationJSONArray = new JsonArrayWrapper(response);
            for (int i = 0; i < configurationJSONArray.length(); i++) {
                JsonObject rootJSONObject = configurationJSONArray.getObject(i);
                String id = rootJSONObject.getString(ID);
                if (id.equalsIgnoreCase("messaging.file.sharing.enabled")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    String value = propertyValuesJSONObject.getString(VALUE);
                    // Values other than false, in any case, leave the flag alone, so among
                    // duplicate entries any false wins.
                    if (value.equalsIgnoreCase("false")) {
                        photoSharingEnabled = false;
                        Logger.instance.debug(TAG, "parseConfigurationData: photo sharing is disabled in SiteSettings");
                    }
                } else if (id.equalsIgnoreCase("messaging.audio.sharing.enabled")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    String value = propertyValuesJSONObject.getString(VALUE);
                    // Only true or false, in any case, change the flag; any other value keeps the
                    // previous one, e.g. "yes" leaves it as it was.
                    if (value.equalsIgnoreCase("false")) {
                        audioSharingEnabled = false;
                    } else if (value.equalsIgnoreCase("true")) {
                        audioSharingEnabled = true;
                    }
                    Logger.instance.debug(TAG,"parseConfigurationData: audio sharing is enabled in SiteSettings = " + audioSharingEnabled);
                } else if (id.equalsIgnoreCase("messaging.android.sdk.min.version")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    // Kept as the raw string; VersionChecker interprets it in the success
                    // callback.
                    minSdkVersion = propertyValuesJSONObject.getString(VALUE);
                    Logger.instance.debug(TAG, "onSuccess: minSdkVersion from site-settings: " + minSdkVersion);
                } else if (id.equalsIgnoreCase("messaging.android.sdk.analytics.enabled")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    String value = propertyValuesJSONObject.getString(VALUE);
                    if (value.equalsIgnoreCase("false")) {
                        sdkAnalyticsEnabled = false;
                        Logger.instance.debug(TAG, "parseConfigurationData: sdk analytics is disabled in SiteSettings");
                    }
                } else if (id.equalsIgnoreCase("messaging.sdk.event.manager.domain")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    eventManagerDomain = propertyValuesJSONObject.getString(VALUE);
                }
                else if (id.equalsIgnoreCase("le.site.cobrowse.controllerBotPreferredForSystemMessages")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    String value = propertyValuesJSONObject.getString(VALUE);
                    // Inverted: a value of false for the controller-bot preference enables
                    // transcendent messages, and anything else, true included, disables them.
                    transcendentMessagesEnabled = value.equalsIgnoreCase("false");
                    Logger.instance.debug(TAG, "enableTranscendentMessages: "+transcendentMessagesEnabled);
                }
                else if (id.equalsIgnoreCase("messaging.file.sharing.blurThumbnails")) {
                    JsonObject propertyValuesJSONObject = rootJSONObject.getObject(PROPERTY_VALUES);
                    String value = propertyValuesJSONObject.getString(VALUE);
                    // Only true turns blur on, and nothing in the loop turns it back off.
                    if (value.equalsIgnoreCase("true")) {
                        thumbnailBlurEnabled = true;
                        Logger.instance.debug(TAG, "parseConfigurationData: File sharing thumbnail blur is enabled in SiteSettings");
                    }
                }
            }
            Logger.instance.debug(TAG, "onSuccess: site settings enablePhotoSharing is: " + photoSharingEnabled);
        } catch (JSONException e) {
            Logger.instance.warningWithCause(TAG, "parseConfigurationData: error fetching photo sharing enabled from site settings. Use default (true)", e);
            // Fields set before the failing entry stay changed in memory, but none are saved,
            // since this return skips the preference writes.
            return false;
        }

        // All six values go to the appLevelPreferences group, including flags no entry mentioned,
        // which are saved at their current values.
        AppPreferences.getInstance().putBoolean("site_settings_photo_sharing_enabled_preference_key", "appLevelPreferences", photoSharingEnabled);
        AppPreferences.getInstance().putBoolean("site_settings_voice_sharing_enabled_preference_key", "appLevelPreferences", audioSharingEnabled);
        AppPreferences.getInstance().putBoolean("site_settings_sdk_analytics_enabled_preference_key", "appLevelPreferences", sdkAnalyticsEnabled);
        AppPreferences.getInstance().putBoolean("enable_transcendent_messages_preference_key", "appLevelPreferences", transcendentMessagesEnabled);
        AppPreferences.getInstance().setString("site_settings_event_manager_domain_preference_key", "appLevelPreferences", eventManagerDomain);
        AppPreferences.getInstance().putBoolean("site_settings_thumbnail_blur_enabled_preference_key", "appLevelPreferences", thumbnailBlurEnabled);
        SdkInstance.instance.getAnalytics().setEnabled(sdkAnalyticsEnabled);

        return true;
    }

    @Override
    public String getTaskName() {
        return "SiteSettingsFetcherTask";
    }

    @Override
    public void execute() {
        Logger.instance.debug(TAG, "Running site settings check task...");
        SessionManager.beginSiteSettingsCheck();

        // The request host comes from the account's acCdnDomain property, and the request is sent
        // with the account's headers for this brand.
        String domain = accountStore.getAccountProperty(brandId, "acCdnDomain");
        List<String> headers = accountStore.getHeaders(brandId);
        SiteSettingsRequest acSesu = new SiteSettingsRequest(domain, brandId, headers, new Callback2<String, Exception>() {
            @Override
            public void onError(Exception e) {
                // Only a certificate verification failure stops the flow. Any other error reports
                // success without parsing or ending the site-settings check.
                if (e instanceof SSLPeerUnverifiedException) {
                    listener.onError(FailureType.INVALID_CERTIFICATE, TaskStatus.INVALID_CERTIFICATE, e);
                } else {
                    listener.onSuccess();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Cleared so that a version from an earlier response on this instance can't be
                    // taken for one in this response.
                    minSdkVersion = null;
                    boolean parseSuccess = parseSiteSettings(response);
                    // A failed parse is only logged: stored preferences keep their earlier values,
                    // and the version check still runs.
                    if (parseSuccess) {
                        Logger.instance.debug(TAG, "onSuccess: Got photo sharing enable value from site settings: " + photoSharingEnabled);
                    } else {
                        Logger.instance.warning(TAG, "onSuccess: Cannot get photo sharing enable value from site settings. Use default (true)");
                    }
                    if (minSdkVersion != null) {
                        Logger.instance.debug(TAG, "onSuccess: Checking SDK version against version from site-settings");
                        ConnectionCacheParams connectionCacheParams = accountStore.getConnectionCacheParams(brandId);
                        // Missing cache params only skip storing the version; the support check
                        // below runs regardless.
                        if (connectionCacheParams != null) {
                            connectionCacheParams.setMinSdkVersion(minSdkVersion);
                        } else {
                            Logger.instance.debug(TAG, "onSuccess: did not get connection cache params for brand with id: " + brandId);
                        }
                        // An unsupported version reports VERSION with INVALID_SDK_VERSION and
                        // returns before endSiteSettingsCheck and success.
                        if (!VersionChecker.isSupported(minSdkVersion)) {
                            String sdkNotSupportedError = "Current SDK version is smaller than the one from the server (" + minSdkVersion + "). SDK will not connect. Please upgrade SDK. ";
                            listener.onError(FailureType.VERSION, TaskStatus.INVALID_SDK_VERSION, new Exception(sdkNotSupportedError));
                            return; // stop tasks
                        }
                    } else {
                        // A response without the setting skips the version check entirely.
                        Logger.instance.warning(TAG, "onSuccess: did not get min SDK version from site-settings. Ignore and continue as usual");
                    }
                    SessionManager.endSiteSettingsCheck();
                    listener.onSuccess();
                }
            }
        });

        acSesu.execute();
    }
}
