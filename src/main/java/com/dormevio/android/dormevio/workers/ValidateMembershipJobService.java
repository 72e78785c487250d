/*
 * Re-validates a legacy membership by registering the app again with the stored member details.
 * schedule enqueues a one-time, network-bound run, and MembershipUpdateJobService calls it when
 * the legacy API answers "REVALIDATE MEMBERSHIP". doWork acts only at access level 1: it derives a
 * registration key, builds an AppRegistrationRequest from the stored sign-in details, and applies
 * the server's answer to those details through MembershipHelper. Key or API failures are reported
 * to analytics and fail the job.
 */
package com.dormevio.android.dormevio.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.AppRegistrationRequest;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.HashMap;

import app.geocode.KeyHasher;
import app.membership.MembershipHelper;
import storage.DeviceIdStore;

public class ValidateMembershipJobService extends Worker {

    private String tag = ValidateMembershipJobService.class.getSimpleName();
    /**
     * Set after the Worker constructor runs; both values are passed to trackEvent in reportError.
     */
    protected boolean notificationsEnabled = PlayServicesChecker.instance.isHuaweiOnly(getApplicationContext());
    protected String analyticsId = AnalyticsTracker.INSTANCE.getAbTestSummary(getApplicationContext());

    public ValidateMembershipJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * No tag or unique name is used, so each call adds another run instead of replacing a pending
     * one.
     */
    public static void schedule(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(ValidateMembershipJobService.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context).enqueue(work);
    }

    /**
     * Only the category, action and detail vary; the error type and event name are fixed to this
     * worker.
     */
    private void reportError(String category, String action, String detail) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("event_category", category);
        properties.put("event_action", action);
        properties.put("error_type", "validateMembershipJobService");
        properties.put("error_detail", detail);
        properties.put("event", "error");

        AnalyticsTracker.INSTANCE.trackEvent("validateMembershipJobService", properties, notificationsEnabled, analyticsId);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppLog.logNotice(tag, "onRunJob");
        UserSession session = UserSession.getInstance();
        int level = session.getAccessLevel();
        // Any other access level ends the job successfully without sending a request.
        if (level == 1) {
            SignInDetails sign = MembershipHelper.getMembershipDetails();
            String storedDeviceId = DeviceIdStore.getDeviceId(getApplicationContext());
            String membershipNo = sign.getMembershipNo();
            String postCodeToUse = sign.getPostCode();

            String registrationKey = null;

            try {
                // Only IllegalArgumentException from key hashing is caught here; it is reported
                // and fails the job before any request is sent.
                registrationKey = KeyHasher.hashPostcodeKey(
                        membershipNo,
                        postCodeToUse,
                        storedDeviceId,
                        KeyManagerUtils.Companion.getInstance().getDormeVioKey());

            } catch (IllegalArgumentException ex) {
                reportError("app registration", "membership validation", ex.toString());
                return Result.failure();
            }

            // The registration form copies the stored postcode, membership number, first name,
            // surname, title, phone and email.
            AppRegistrationRequest request = new AppRegistrationRequest();
            request.setKey(registrationKey);
            request.setDeviceUniqueIdentifier(storedDeviceId);
            request.setRegistrationForm(new AppRegistrationRequest.RegistrationForm());
            request.getRegistrationForm().setPostcode(postCodeToUse);
            request.getRegistrationForm().setMembershipNo(membershipNo);
            request.getRegistrationForm().setFirstName(sign.getFirstName());
            request.getRegistrationForm().setSurname(sign.getLastName());
            request.getRegistrationForm().setTitle(sign.getTitle());
            request.getRegistrationForm().setMobileNumber(sign.getPhone());
            request.getRegistrationForm().setNickname("");
            request.getRegistrationForm().setEmail(sign.getEmail());

            try {
                // The blocking call runs on the worker thread, and its response is applied to the
                // same SignInDetails read above; any exception from the call or from applying the
                // response is reported and fails the job.
                MembershipHelper.applyMembershipResponse(
                        sign,
                        APIManager
                                .Companion
                                .getInstance()
                                .getAaMobileApi()
                                .appRegistration(request)
                                .blockingGet()
                );

            } catch (Exception ex) {
                reportError("app registration", "api call", ex.toString());
                return Result.failure();
            }
        }

        return Result.success();
    }
}
