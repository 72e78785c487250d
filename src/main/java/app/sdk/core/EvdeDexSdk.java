/*
 * Static entry point that initializes the SDK, handles incoming push data, logs the consumer out,
 * registers, unregisters or disables push notifications and opens the conversation screen. Most
 * public methods hand the work to a singleton such as SdkManager, Branding2 or PushNotifier and
 * record an analytics event tagged with an SdkVersion value, with an error message on failure. The
 * static brandId is shared across calls: initialization and logout write it, and isInitialized()
 * fills it from the SdkManager configuration when it is empty. Push registration, unregistration,
 * disabling push and showing the conversation only log and record an error until isInitialized()
 * returns true.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.consumer.CampaignInfo;

import app.preview.ExceptionWrapper;
import app.preview.TimeProvider;

import app.messaging.controller.Branding2;

import app.resources.IconResources;

import app.logging.Logger;

import app.task.MonitoringController;

import monitoring2.MonitoringInternalInitParams;

import app.analytics.AnalyticsTracker;

import app.version.SdkVersion;

import app.logout.LogoutCallback;

import app.auth.LpAuthenticationParams;

import app.callback.InitializationCallback;
import app.callback.SdkLogoutCallback;

import errors.ErrorCode;

import app.util.LayoutUtils;

import app.sdk.manager.MessageListener;
import app.sdk.manager.SdkManager;

import app.notification.PushNotifier;

import ui.PushMessageParser;

import java.util.Map;

import core.Callback2;
import sdk.PushRegistrationType;
import app.model.ClearOptions;
import app.model.ConversationParams;
import app.model.DateUtils;

public class EvdeDexSdk {

    /**
     * Shared brand id used by showConversation and the monitoring setup; overwritten by every
     * logout, set by initialization only when not yet initialized, and filled from the SdkManager
     * config by isInitialized() when empty. The push methods take their own brandId parameter,
     * which shadows this field.
     */
    private static String brandId;
    /**
     * Fetched once when the class loads; every analytics call below goes through this instance.
     */
    private static AnalyticsTracker analyticsTracker = AnalyticsTracker.Holder.get();

    /**
     * Retrieves the SDK version.
     *
     * @return the SDK version.
     */
    public static String getSdkVersionName() {

        Logger.instance.info("EvdeDex", "Getting SDK Version Name");
        // Also reached from initializeSdk and logoutInternal, so those flows record an SDK version
        // event too.
        analyticsTracker.trackSdkVersion(brandId, "5.16.0");
        return "5.16.0";
    }


    /**
     * Parses push notification data and lets the push notifier handle it.
     *
     * @param remoteMessageData Push notification data.
     * @param brandId           The brandId.
     * @param displayInForeground Whether to display the notification while the app is in foreground.
     * @return {@link CampaignInfo} if the given remoteMessageData was parsed with success, otherwise null.
     */
    public static CampaignInfo handlePushMessage(Context context, Map<String, String> remoteMessageData, String brandId, boolean displayInForeground) {

        Logger.instance.info("EvdeDex", "Handling a new Push Message");

        // TextUtils.isEmpty is true for both null and an empty string, so either ends the handling
        // here with a null result and the error text in analytics.
        if (TextUtils.isEmpty(brandId)) {
            Logger.instance.error("EvdeDex", ErrorCode.ERR_00000126, "No Brand ID! Ignoring push message.");
            analyticsTracker.trackPushMessage(SdkVersion.VERSION_2, context, brandId, displayInForeground, null, "No Brand ID! Ignoring push message.");
            return null;
        }

        // A null parse result skips the notifier, yet analytics is still recorded below with a
        // null campaign and no error, and null is returned.
        CampaignInfo campaignInfo = PushMessageParser.parse(brandId, context, remoteMessageData);
        if (campaignInfo != null) {
            PushNotifier.instance.handleNotification(context, brandId, campaignInfo, displayInForeground, IconResources.ICON_ID);
        }

        analyticsTracker.trackPushMessage(SdkVersion.VERSION_2, context, brandId, displayInForeground, campaignInfo, null);
        return campaignInfo;
    }


    /**
     * Initialization/Configuration of LPSDK
     *
     * @param context                   the application context.
     * @param initEvdeDexProperties  the initializationProperties.
     **/
    public static void initialize(final Context context, final DateUtils initEvdeDexProperties) {

       // The public entry always tags initialization analytics as VERSION_2.
       initializeSdk(context, initEvdeDexProperties, SdkVersion.VERSION_2);
    }

    private static void initializeSdk(final Context context, final DateUtils initEvdeDexProperties, final SdkVersion sdkVersion) {
        // Branding2 is initialized with the brand and app install ids before the properties are
        // validated further down, so this runs even when validation later rejects them.
        configureSettings(context.getApplicationContext(), initEvdeDexProperties);

        // Every trackInitialize call in this flow, including those in the wrapper callback,
        // measures from this moment.
        final long startTime = TimeProvider.instance.now();

        // The caller's callback must be read before setInitCallback replaces it, otherwise the
        // wrapper would forward to itself; the null checks below allow properties without a
        // callback.
        final InitializationCallback initCallback = initEvdeDexProperties.getInitCallback();

        final Context appContext = context.getApplicationContext();

        Logger.instance.info("EvdeDex", "=== Initializing EvdeDex SDK ===");
        Logger.instance.info("EvdeDex", LayoutUtils.formatDetails(appContext,"EvdeDex Environment Details",initEvdeDexProperties.getAppInstallId()));

        // Wraps the calling thread's current uncaught exception handler with ExceptionWrapper;
        // each call wraps whatever handler is installed at that time, so repeated initialization
        // nests wrappers.
        Thread.currentThread().setUncaughtExceptionHandler(ExceptionWrapper.wrap(Thread.currentThread().getUncaughtExceptionHandler()));

        // The wrapper stored on the properties object records analytics, sets up monitoring when
        // enabled, and then forwards to the caller's callback; any code later invoking the
        // properties' init callback goes through it.
        initEvdeDexProperties.setInitCallback(new InitializationCallback() {
            @Override
            public void onSuccess() {
                Logger.instance.debug("EvdeDex", "onInitSucceed: lp_messaging_sdk module version = 5.16.0");
                // With monitoring enabled there are three outcomes: already initialized gives
                // success, a true result from MonitoringController.initialize gives success, and
                // false reports failure with a monitoring error. The params read the static
                // brandId, which the first-initialization branch below sets before calling
                // sdk.initialize.
                if (initEvdeDexProperties.isMonitoringEnabled()) {
                    if (MonitoringController.instance.isInitialized()) {
                        Logger.instance.debug("EvdeDex", "initialize: Monitoring already initialized. Return success");
                        analyticsTracker.trackInitialize(sdkVersion, startTime, null);
                        if (initCallback != null)
                            initCallback.onSuccess();
                    } else {
                        Logger.instance.debug("EvdeDex", "initialize: initializing monitoring");
                        if(MonitoringController.instance.initialize(new MonitoringInternalInitParams(appContext,
                                brandId, initEvdeDexProperties.getMonitoringConfig().getAppInstallId()))) {

                            analyticsTracker.trackInitialize(sdkVersion, startTime, null);

                            if (initCallback != null)
                                initCallback.onSuccess();
                        } else {
                            analyticsTracker.trackInitialize(sdkVersion, startTime, "Monitoring initialization failed");

                            if (initCallback != null)
                                initCallback.onFailure(new Exception("Monitoring initialization failed"));
                        }
                    }
                } else {
                    analyticsTracker.trackInitialize(sdkVersion, startTime, null);
                    if (initCallback != null)
                        initCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // The exception's toString(), its class name plus message, becomes the analytics
                // error text.
                analyticsTracker.trackInitialize(sdkVersion, startTime, exception.toString());
                if (initCallback != null)
                    initCallback.onFailure(exception);
            }
        });

        // Invalid properties fail through the caller's original callback directly, not the
        // wrapper, and return before SdkManager is touched.
        if (!DateUtils.isValid(initEvdeDexProperties)) {
            if (initCallback != null)
                initCallback.onFailure(new Exception("InitEvdeDexProperties not valid or missing parameters."));
            Logger.instance.warning("EvdeDex", "Invalid InitEvdeDexProperties!");
            analyticsTracker.trackInitialize(sdkVersion, startTime, "InitEvdeDexProperties not valid or missing parameters.");
            return;
        }

        if(!isInitialized()) {
            // First initialization stores the brand id, records the version event via
            // getSdkVersionName, logs the configuration, and starts the SdkManager with a
            // MessageListener built from these properties.
            EvdeDexSdk.brandId = initEvdeDexProperties.getBrandId();
            SdkManager sdk = SdkManager.getInstance();
            String sdkVersionName = getSdkVersionName();
            initEvdeDexProperties.logConfiguration();
            sdk.initialize(appContext, new MessageListener(initEvdeDexProperties, sdkVersionName, null));
        } else {
            // Already initialized: success is reported at once, monitoring setup is skipped, and
            // the stored brandId is kept rather than the one in these properties.
            analyticsTracker.trackInitialize(sdkVersion, startTime, null);
            if (initCallback != null)
                initCallback.onSuccess();
        }
    }

    private static void configureSettings(Context context, DateUtils initEvdeDexProperties) {
        // Only the brand id and app install id from the properties reach Branding2 here.
        Branding2.getInstance().initialize(context, initEvdeDexProperties.getBrandId(), initEvdeDexProperties.getAppInstallId());
    }

    /**
     * Whether EvdeDex SDK is initialized or not.
     *
     * @return Whether the SDK is initialized or not.
     */
    private static boolean isInitialized() {

        boolean isSdkInitialized = SdkManager.getInstance().isSdkInitialized();
        boolean isBrandIdEmpty = TextUtils.isEmpty(brandId);
        if (isSdkInitialized && isBrandIdEmpty) { //sdk is initialized but SDK is missing brandId
            // take the brandId from the SDK configuration
            brandId = SdkManager.getInstance().getConfig().getBrandId();
        }
        Logger.instance.debug("EvdeDex", "isInitialized = " + isSdkInitialized);
        // True only when SdkManager reports initialized and a non-empty brandId is present after
        // the backfill above; if the configuration's brand id is also empty, the result is false.
        return isSdkInitialized && !TextUtils.isEmpty(brandId);
    }

    /**
     * Logs the consumer out of the SDK.
     *
     * @param context                The application context.
     * @param brandId                The brandId.
     * @param appInstallId           Identifies the current app installation.
     * @param logoutCallback         Callback to be notified when logout is ready.
     */
    public static void logout(final Context context, final String brandId, final String appInstallId, final LogoutCallback logoutCallback) {
        // Logout keeps stored data (clearData false, no ClearOptions) and is tagged VERSION_1 in
        // analytics.
        logoutInternal(context, brandId, appInstallId, false, null, logoutCallback,
                SdkVersion.VERSION_1);
    }

    private static void logoutInternal(final Context context, final String brandId, final String appInstallId,final boolean clearData, final ClearOptions clearOptions, final LogoutCallback logoutCallback, final SdkVersion sdkVersion) {

        final long startTime = TimeProvider.instance.now();

        Logger.instance.info("EvdeDex", "Logging out EvdeDex SDK and clearing all stored data");
        // The shared brandId takes the argument before the logout runs, and keeps it even if
        // logout fails.
        EvdeDexSdk.brandId = brandId;

        // The no-argument Handler binds to the calling thread's Looper, so logout must be called
        // from a thread with a Looper, and the app callbacks are delivered back on that thread.
        final Handler handler = new Handler();
        // A fresh properties object carries only the brand and app install ids; getSdkVersionName
        // here also records a version event.
        final MessageListener messageListener = new MessageListener(new DateUtils(brandId, appInstallId, null), getSdkVersionName(), null);
        // True when appInstallId is non-null and non-empty; this is the flag handed to
        // trackLogout.
        final boolean isAppInstallIdEmpty = !TextUtils.isEmpty(appInstallId);

        SdkManager.getInstance().logout(context, messageListener, clearData, clearOptions, new SdkLogoutCallback() {
            @Override
            public void onSuccess() {
                // After SDK logout succeeds, the app gets onSuccess whether or not monitoring is
                // active. Analytics records no error either way.
                if(MonitoringController.instance.isActive()) {
                    handler.post(logoutCallback::onSuccess);
                } else {
                    handler.post(logoutCallback::onSuccess);
                }
                // Analytics is recorded right away, before the posted callback runs.
                analyticsTracker.trackLogout(sdkVersion, brandId, startTime, isAppInstallIdEmpty, clearData, clearOptions, null);
            }

            @Override
            public void onFailure(Exception exception) {
                // The app's onFailure takes no argument, so only the exception message reaches
                // analytics.
                handler.post(logoutCallback::onFailure);
                analyticsTracker.trackLogout(sdkVersion, brandId, startTime, isAppInstallIdEmpty, clearData, clearOptions, exception.getMessage());
            }
        });
    }

    /**
     * Registers for push notifications using a provided push notification token.
     *
     * @param brandId           The brandId.
     * @param appInstallId      Identifies the current app installation.
     * @param pushToken         Push notification token
     * @param LpAuthenticationParams
     *                          Authentication parameters.
     * @param callback          Push registration callback result.
     */
    public static void registerForPushNotifications(final String brandId, final String appInstallId, final String pushToken, final LpAuthenticationParams LpAuthenticationParams,
                                                    final Callback2<Void, Exception> callback) {

        final SdkVersion registrationSdkVersion = SdkVersion.VERSION_2;
        Logger.instance.info("EvdeDex", "Registering for Push Notifications");
        // When not initialized the callback is never invoked; the caller learns of the refusal
        // only through logs and analytics.
        if (!isInitialized()) {
            String errorMessage = "SDK is not initialized. Cancelling registration.";
            Logger.instance.error("EvdeDex", ErrorCode.ERR_0000011F, errorMessage);
            analyticsTracker.trackPushRegistration(registrationSdkVersion, brandId, PushRegistrationType.FCM, LpAuthenticationParams, !TextUtils.isEmpty(pushToken), errorMessage);
            return;
        }
        PushRegistrationType messageCallback = PushRegistrationType.FCM;
        Branding2.getInstance().getMessagingManager().registerPusher(brandId, appInstallId, pushToken, messageCallback, LpAuthenticationParams, callback);
        // Analytics is recorded as soon as registerPusher returns, with no error and independent
        // of what the callback later reports; the boolean notes whether a push token was supplied.
        analyticsTracker.trackPushRegistration(registrationSdkVersion, brandId, messageCallback,
                LpAuthenticationParams, !TextUtils.isEmpty(pushToken), null);

    }


    /**
     * Disables push notifications by setting a null push token.
     */
    public static void disablePushNotifications() {

        // Unlike registration, push settings analytics are tagged VERSION_1.
        final SdkVersion registrationSdkVersion = SdkVersion.VERSION_1;
        if (!isInitialized()) {
            String errorMessage = "SDK is not initialized. Rejecting push notification setting.";
            Logger.instance.error("EvdeDex", ErrorCode.ERR_0000013A, errorMessage);
            analyticsTracker.trackPushSettings(registrationSdkVersion, brandId, null, errorMessage);
            return;
        }
        Branding2.getInstance().setPushToken(null);
        analyticsTracker.trackPushSettings(registrationSdkVersion, brandId, null,
                null);
    }


    /**
     * Shows the conversation activity.
     *
     * @param activity                 The activity from which the conversation is shown.
     * @param authenticationType       Authentication type
     * @param conversationParams       Conversation view parameters
     * @return The result reported by the SDK manager, or false if the SDK is not initialized.
     */
    public static boolean showConversation(Activity activity, LpAuthenticationParams authenticationType, ConversationParams conversationParams) {

        // The public entry tags conversation analytics as VERSION_3.
        return showConversationInternal(activity, authenticationType, conversationParams, SdkVersion.VERSION_3);

    }

    private static boolean showConversationInternal(final Activity activity,
                                                    final LpAuthenticationParams authenticationType, ConversationParams conversationParams , final SdkVersion showConversationVersion) {
        Logger.instance.info("EvdeDex", "Showing Conversation Activity");

        if (!isInitialized()) {
            String errorMessage = "SDK is not initialized. Not showing Conversation Activity.";
            Logger.instance.error("EvdeDex", ErrorCode.ERR_00000115, errorMessage);
            // conversationParams must be non-null, since getConversationId() is called on both
            // paths; analytics notes whether a conversation id was given, with the fourth argument
            // always false.
            analyticsTracker.trackShowConversation(showConversationVersion, authenticationType, conversationParams.getConversationId() != null, false, errorMessage);
            return false;
        }

        analyticsTracker.trackShowConversation(showConversationVersion, authenticationType, conversationParams.getConversationId() != null, false, null);
        // Shows the conversation under the shared brandId, not a caller-supplied one; the boolean
        // result comes from SdkManager.
        return SdkManager.getInstance().showConversation(activity, brandId, authenticationType, conversationParams);
    }


    /**
     * Un-registers push notifications.
     *
     * @param appInstallId Identifies the current app installation.
     * @param callback     Push unregistration callback result.
     */
    public static void unregisterForPushNotifications(final String brandId, final String appInstallId, final Callback2<Void, Exception> callback) {

        final SdkVersion registrationSdkVersion = SdkVersion.VERSION_2;
        Logger.instance.info("EvdeDex", "Un-registering for Push Notifications");
        // As with registration, a refusal here never invokes the callback.
        if (!isInitialized()) {
            String errorMessage = "SDK is not initialized. Cancelling push un-registration.";
            Logger.instance.error("EvdeDex", ErrorCode.ERR_00000123, errorMessage);
            analyticsTracker.trackPushUnregistration(registrationSdkVersion, brandId, !TextUtils.isEmpty(appInstallId), errorMessage);
            return;
        }
        // Unregistration goes through the messaging manager's fetchSessionData, passing the
        // callback on, and analytics records success immediately, flagged by whether appInstallId
        // has text.
        Branding2.getInstance().getMessagingManager().fetchSessionData(brandId, appInstallId,null, callback,false);
        analyticsTracker.trackPushUnregistration(registrationSdkVersion, brandId, !TextUtils.isEmpty(appInstallId), null);
    }


}
