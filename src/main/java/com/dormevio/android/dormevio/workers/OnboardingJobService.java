/*
 * Registers the device with the backend, then schedules the follow-up background jobs.
 * registerDevice2 sends either the stored device id or a freshly built identifier, together with
 * the build fingerprint. On a confirmed registration it saves any new id, starts push-token
 * registration when needed, and calls scheduleJobs. scheduleJobs enqueues membership, renewals,
 * vehicle and reward-group jobs according to the session's sign-in level and allowed actions, and
 * each of them needs a network connection.
 */
package com.dormevio.android.dormevio.workers;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceResponse;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.UserSession;

import java.util.concurrent.TimeUnit;

import app.gcm.GcmTokenStore;
import app.geocode.DeviceIdProvider;
import storage.DeviceIdStore;
import app.validation.UriPathResolver;

public class OnboardingJobService extends Worker {

    private final String tag = getClass().getSimpleName();

    /**
     * Taken from the application context on first use, unless it has already been set.
     */
    WorkManager workManager;

    public OnboardingJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    private Result scheduleJobs() {

        // This one network constraint is shared by every request built here.
        Constraints membershipConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest membershipWork = new OneTimeWorkRequest.Builder(MembershipUpdateJobService.class)
                .setConstraints(membershipConstraints)
                .build();

        OneTimeWorkRequest vehicleWork = new OneTimeWorkRequest.Builder(VehicleUpdateJobService.class)
                .setConstraints(membershipConstraints)
                .build();

        PeriodicWorkRequest vehicleAWeekWork = new PeriodicWorkRequest
                .Builder(VehicleUpdateJobService.class, 7, TimeUnit.DAYS)
                .setConstraints(membershipConstraints)
                .build();

        OneTimeWorkRequest renewalsWork = new OneTimeWorkRequest.Builder(RenewalsJobService.class)
                .setConstraints(membershipConstraints)
                .build();

        UserSession session = UserSession.getInstance();

        if (workManager == null) {
            workManager = WorkManager.getInstance(getApplicationContext());
        }

        // Membership and renewal refreshes run only for a signed-in session.
        if (session.isSignedInLevel()) {
            workManager.enqueue(membershipWork);
            workManager.enqueue(renewalsWork);
        }

        // Action 6 gates vehicle sync: an immediate run unless a check happened recently, plus a
        // weekly unique job that REPLACE swaps for the new schedule on each onboarding run.
        if (new ActionAvailability().isActionAllowed(session, 6)) {
            if (!UriPathResolver.wasCheckedRecently(getApplicationContext())) {
                workManager.enqueue(vehicleWork);
            }
            workManager.enqueueUniquePeriodicWork(
                    "WEEKLY_VEHICLE_SYNC",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    vehicleAWeekWork
            );
        }

        // Action 5 gates the reward-group refresh, which replaces any pending one.
        if (new ActionAvailability().isActionAllowed(session, 5)) {
            GroupBenefitService.schedule(getApplicationContext());
        }

        return Result.success();
    }

    /**
     * Builds a request around a new unique identifier from DeviceIdProvider; it is used only when
     * the stored id equals "0000".
     */
    RegisterDeviceRequest buildRequest() {
        DeviceIdProvider provider = DeviceIdProvider.getInstance();

        String uniqueDeviceId = provider.getUniqueDeviceId2(getApplicationContext());
        String fingerprint = provider.getBuildFingerprint();
        return new RegisterDeviceRequest(uniqueDeviceId, "Android", fingerprint);
    }

    @SuppressLint("WrongThread")
    @NonNull
    @Override
    public Result doWork() {
        return registerDevice2();
    }

    public Result registerDevice2() {
        AppLog.logVerbose(tag, "registerDevice()");
        String storedDeviceId = DeviceIdStore.getDeviceId(getApplicationContext());

        RegisterDeviceRequest data;

        // Only the exact stored value "0000" leads to building a new identifier; any other stored
        // id is registered again as it is.
        if (storedDeviceId.equals("0000")) {
            data = buildRequest();
        } else {
            data = new RegisterDeviceRequest(storedDeviceId, "Android", DeviceIdProvider.getInstance().getBuildFingerprint());
        }

        try {
            RegisterDeviceResponse response = APIManager
                    .Companion
                    .getInstance()
                    .getAaMobileApi()
                    .registerDevice(data)
                    .blockingGet();

            // A registration the server does not confirm, or any exception, fails the job before
            // anything is saved or scheduled.
            if (!response.isDeviceRegistered()) {
                return Result.failure();
            }
        } catch (Exception e) {
            return Result.failure();
        }

        // A changed identifier is saved and a push token is registered for it. With an unchanged
        // id, push registration runs only when isStoredToken returns false for
        // "GCM_TOKEN_NOT_DEFINED".
        if (!storedDeviceId.equals(data.getTheDevice().getDeviceUniqueIdentifier())) {
            DeviceIdStore.saveDeviceId(getApplicationContext(), data.getTheDevice().getDeviceUniqueIdentifier());
            AAGCMRegistrationJobService.register(getApplicationContext());
        } else if (!GcmTokenStore.isStoredToken("GCM_TOKEN_NOT_DEFINED", getApplicationContext())) {
            AAGCMRegistrationJobService.register(getApplicationContext());
        }

        // Follow-up jobs are scheduled only after a successful registration.
        return scheduleJobs();
    }
}
