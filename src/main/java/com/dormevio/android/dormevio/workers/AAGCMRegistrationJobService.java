/*
 * Registers the device's push token with the backend in the background. register gets a token from
 * Firebase Messaging when Google Play services are available, and from Huawei HMS otherwise.
 * enqueueRegistration then schedules a network-bound WorkManager job that carries the token as
 * "token". When the job runs, doWork reads the token, and performRegistration sends it to up to
 * two endpoints depending on the signed-in membership and the session. Failures of either request
 * go to analytics through reportError and do not change the job's result.
 */
package com.dormevio.android.dormevio.workers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;
import com.dormevio.android.dormevio.utils.NotificationUtils;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.HashMap;

import com.huawei.agconnect.AGConnectOptionsBuilder;
import app.gcm.GcmTokenStore;
import app.membership.MembershipHelper;
import app.help.content.PushRegistrar;
import storage.DeviceIdStore;

public class AAGCMRegistrationJobService extends Worker {

    private static final String TAG = AAGCMRegistrationJobService.class.getSimpleName();
    /**
     * Token for this run; doWork fills it from the input data only while it is still null.
     */
    String token;
    RegistrationViewModel registrationViewModel;
    /**
     * Set lazily to whether Google Play services are available, and passed with the token to
     * registerSyreRiaToken.
     */
    Boolean channelEnabled;
    /**
     * Field initializers run after the Worker constructor, so the application context is already
     * available here; both values are passed to trackEvent in reportError.
     */
    protected boolean notificationsEnabled = PlayServicesChecker.instance.isHuaweiOnly(getApplicationContext());
    protected String analyticsId = AnalyticsTracker.INSTANCE.getAbTestSummary(getApplicationContext());

    /**
     * Error hook for the registerSyreRiaToken request; it tags the event with the "syreria
     * registration" action.
     */
    private void reportSyreRiaError(Throwable throwable) throws Throwable {
        reportError("syreria registration", throwable.toString());
    }

    /**
     * Saves the token in GcmTokenStore; it is chained as the step after the PushRegistrar request.
     */
    private void storeToken(String token, io.reactivex.rxjava3.core.CompletableObserver observer) {
        GcmTokenStore.saveToken(token, getApplicationContext());
    }

    /**
     * Error hook for the PushRegistrar chain; it tags the event with the "breakdown registration"
     * action.
     */
    private void reportBreakdownError(Throwable throwable) throws Throwable {
        reportError("breakdown registration", throwable.toString());
    }

    public AAGCMRegistrationJobService(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Completion callback for the Firebase token request; an unsuccessful task is dropped, so no
     * registration is enqueued for it.
     */
    private static void storeFirebaseToken(Context context, Task task) {
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            enqueueRegistration(context, token);
        }
    }

    public static void register(final Context context) {
        if(PlayServicesChecker.instance.isGmsAvailable(context)) {
            FirebaseMessaging
                    .getInstance()
                    .getToken()
                    .addOnCompleteListener((task) -> storeFirebaseToken(context, task));
        } else {
            // The HMS path reads the app id from the AGConnect configuration and fetches the token
            // on the calling thread; any exception is only logged, and no work is enqueued.
            try {
                String clientId = new AGConnectOptionsBuilder().build(context).getString("client/app_id");

                String token = HmsInstanceId.getInstance(context).getToken(clientId, "HCM");
                enqueueRegistration(context, token);

            } catch (Exception e) {
                AppLog.logVerbose(TAG, e.getMessage());
            }
        }
    }

    public static void enqueueRegistration(Context context, String token) {
        WorkManager workManager = WorkManager.getInstance(context);

        // Cancelling by the class tag first drops earlier pending registrations in favour of the
        // newest token.
        workManager.cancelAllWorkByTag(AAGCMRegistrationJobService.class.getSimpleName());

        Data gcmData = new Data.Builder()
                .putString("token", token)
                .build();

        // The job waits until a network connection is available.
        Constraints gcmConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest gcmWork = new OneTimeWorkRequest.Builder(AAGCMRegistrationJobService.class)
                .setConstraints(gcmConstraints)
                .setInputData(gcmData)
                .addTag(AAGCMRegistrationJobService.class.getSimpleName())
                .build();
        workManager.enqueue(gcmWork);
    }

    /**
     * Builds the analytics properties for a failed push registration; only the action and the
     * detail vary between callers.
     */
    private void reportError(String eventAction, String errorDetail) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("event_category", "push notification");
        properties.put("event_action", eventAction);
        properties.put("error_type", "failed push registration");
        properties.put("error_detail", errorDetail);
        properties.put("event", "error");
        AnalyticsTracker.INSTANCE.trackEvent(TAG, properties, notificationsEnabled, analyticsId);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Any exception thrown while registering, for example from the session or membership
        // lookups, is reported under the breakdown action and fails the job; WorkManager does not
        // retry a failure result.
        try {
            if (token == null) {
                token = getInputData().getString("token");
            }

            return performRegistration(token);

        } catch (Exception e) {
            reportError("breakdown registration", e.getMessage());
            return Result.failure();
        }
    }

    @SuppressLint("WrongThread")
    Result performRegistration(String token) {
        // Computed once per worker instance; a value that is already set is kept.
        if (channelEnabled == null) {
            channelEnabled = PlayServicesChecker.instance.isGmsAvailable(getApplicationContext());
        }

        ActionAvailability actionAvailability = new ActionAvailability();
        UserSession userSession = UserSession.getInstance();
        SignInDetails sign = MembershipHelper.getMembershipDetails();

        NotificationUtils.initDorsalin(getApplicationContext());

        NotificationUtils.identifyMarketingCustomer(getApplicationContext(), userSession, sign);

        // The DIP registration runs only for a member with an active owned device whose
        // "DIP_CHANNEL" notification channel is enabled.
        if (sign.hasActiveOwnedDevice() && NotificationUtils.isChannelEnabled(getApplicationContext(), "DIP_CHANNEL")) {
            // Created on demand from the application context, which is cast to Application and so
            // must be one.
            if (registrationViewModel == null) {
                registrationViewModel = new RegistrationViewModel((Application) getApplicationContext());
            }

            registrationViewModel.syncPushRegistration(true);

            // Request errors go to reportSyreRiaError and do not change this worker's
            // result.
            APIManager
                    .Companion
                    .getInstance()
                    .getApiGateway()
                    .registerSyreRiaToken(getApplicationContext(), sign.getMembershipNo(), token, channelEnabled)
                    .doOnError(this::reportSyreRiaError)
                    .onErrorComplete()
                    .subscribe();
        }

        // The second registration needs action 7 to be allowed for the session. It sends the
        // membership number, postcode, stored device id, token and app key, and the token is
        // stored only after that request completes.
        if (actionAvailability.isActionAllowed(userSession, 7)) {
            PushRegistrar pushRegistrar = new PushRegistrar(APIManager.Companion.getInstance());
            pushRegistrar.register(sign.getMembershipNo(), sign.getPostCode(), DeviceIdStore.getDeviceId(getApplicationContext()), token, KeyManagerUtils.Companion.getInstance().getDormeVioKey())
                    .andThen((io.reactivex.rxjava3.core.CompletableSource) observer -> this.storeToken(token, observer))
                    .doOnError(this::reportBreakdownError)
                    .onErrorComplete()
                    .subscribe();
        }

        // Success does not depend on either request, because onErrorComplete consumes their errors
        // after they are reported.
        return Result.success();
    }
}
