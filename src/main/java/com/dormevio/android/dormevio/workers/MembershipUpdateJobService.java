/*
 * Refreshes the signed-in user's membership in the background, and signs the user out when the
 * server data no longer supports the session. doWork chooses a path from the session access level:
 * level 1 uses the legacy membership-details call, levels 0, 4, 5 and 7 do nothing, and any other
 * level loads customer details and policies from the API gateway. handleDetailsError turns server
 * failures into an error code on the returned CustomerDetails and reports them to analytics.
 * clearSession wipes the session, membership, recent items and stored preferences, then restarts
 * the app.
 */
package com.dormevio.android.dormevio.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy;
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse;
import com.dormevio.android.dormevio.AAApplication;
import com.dormevio.android.dormevio.AADefaultPreferences;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.RecentPlaces;
import com.dormevio.android.dormevio.model.RecentRoutes;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.ui.account.SignOut;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;
import com.dormevio.android.dormevio.utils.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.geocode.KeyHasher;
import app.membership.MembershipHelper;
import storage.DeviceIdStore;

import retrofit2.HttpException;

public class MembershipUpdateJobService extends Worker {

    /**
     * Set after the Worker constructor runs; both values are passed to trackEvent in reportError.
     */
    protected boolean notificationsEnabled = PlayServicesChecker.instance.isHuaweiOnly(getApplicationContext());
    protected String analyticsId = AnalyticsTracker.INSTANCE.getAbTestSummary(getApplicationContext());

    private final Context context;

    public MembershipUpdateJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);

        context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        int status = UserSession.getInstance().getAccessLevel();

        // Java matches the listed cases first wherever default is written, so default covers only
        // the levels not listed.
        switch (status) {
            default:
                return syncMembership();

            case 1:
                return syncLegacyMembership();

            case 0:
            case 4:
            case 5:
            case 7:
                return Result.success();
        }
    }

    private Result syncMembership() {
        SignInDetails sign = MembershipHelper.getMembershipDetails();
        UserSession session = UserSession.getInstance();

        // onErrorReturn turns a failed request into a CustomerDetails that carries an error code,
        // so blockingGet yields a value instead of throwing for errors that handleDetailsError
        // maps.
        CustomerDetails customer = APIManager
                .Companion
                .getInstance()
                .getApiGateway()
                .getCustomerDetails(getApplicationContext())
                .onErrorReturn(this::handleDetailsError)
                .blockingGet();

        if (!TextHelper.isNullOrEmpty(customer.getError())) {

            // Only LOGOUT clears the session; NOT_ASSOCIATED, MISSING_DATA, SERVER_ERROR and any
            // other message end the job successfully with nothing changed.
            switch (customer.getError()) {
                default:
                    return Result.success();
                case "LOGOUT":
                    clearSession();
                    return Result.success();

            }
        } else if (customer.getPolicyList() != null && (!customer.getPolicyList().isEmpty())) {

            String membershipNo = sign.getMembershipNo();

            boolean missingData = false;

            Policy selected = null;

            // Walks the policies until the first one whose number equals the stored membership
            // number and has a cover, so policies after that match are not checked. For example,
            // [A: matches with cover; B: no cover] selects A and keeps missingData false, while
            // [B; A] sets missingData.
            for (Policy policy : customer.getPolicyList()) {
                if (policy.getPolicyCover() == null || TextHelper.isNullOrEmpty(policy.getPolicyNumber())) {
                    missingData = true;
                }

                if (!TextHelper.isNullOrEmpty(policy.getPolicyNumber())) {
                    if (policy.getPolicyNumber().equals(membershipNo)) {
                        if (policy.getPolicyCover() != null) {
                            selected = policy;
                            break;
                        }
                    }
                }
            }

            // An incomplete policy seen before the match signs the user out even when a match was
            // found.
            if (missingData) {
                clearSession();
                return Result.success();
            } else if (selected == null) {
                // With no matching policy, the whole customer response is returned as JSON in the
                // output data under "MEMBERSHIP_RESPONSE", and nothing is stored.
                return Result.success(new Data.Builder()
                        .putString("MEMBERSHIP_RESPONSE", new Gson().toJson(customer))
                        .build()
                );
            }

            // Applies the matched policy, recomputes the access level from the updated details,
            // then stores the full policy list and its policy numbers.
            MembershipHelper.updateMembershipFromPolicy(customer.getCustomer(), selected);

            session.updateAccessLevel(sign);
            UserSession.getInstance().setAccountList(customer.getPolicyList());

            AppPreferences.savePolicyNumbers(customer);

            return Result.success();
        }

        // Reached when there is no error code and the policy list is null or empty: the user
        // becomes a non-member at access level 8 with no accounts, and the rebuilt details are
        // saved.
        SignInDetails updatedDetails = MembershipHelper.buildMembershipDetails(customer.getCustomer(), null);
        updatedDetails.setMembershipCardType("NON-MEMBER");
        session.setAccessLevel(8);
        session.setAccountList(new ArrayList<>());
        MembershipHelper.setMembershipDetails(updatedDetails);
        MembershipHelper.saveMembershipDetails();

        return Result.success();
    }

    /**
     * Maps failures to error codes. A token exception restarts the app and gives "LOGOUT". 404
     * gives "NOT_ASSOCIATED". 500 or higher gives "MISSING_DATA" when the message contains "empty
     * expected field", otherwise "SERVER_ERROR". Anything else uses the localized message; if that
     * is null or empty, the exception's string form is used instead.
     */
    private CustomerDetails handleDetailsError(Throwable error) throws Throwable {
        CustomerDetails data = new CustomerDetails();
        String message;

        // Uses the context captured in the constructor. The app restarts here, and because the
        // returned code is LOGOUT, syncMembership then also calls clearSession.
        if (SignOut.INSTANCE.isTokenException(error, context)) {
            ((AAApplication) getApplicationContext()).restartAfterUaSetup();
            message = "token expired";
            data.setError("LOGOUT");
        } else if (error instanceof HttpException
                && ((HttpException) error).code() == 404) {
            message = "Not associated";
            data.setError("NOT_ASSOCIATED");
        } else if (error instanceof HttpException
                && ((HttpException) error).code() >= 500) {
            if (((HttpException) error).message().contains("empty expected field")) {
                data.setError("MISSING_DATA");
                message = "missing data";
            } else {
                data.setError("SERVER_ERROR");
                message = "server error";
            }

        } else {
            // Fallback for a throwable without a message; for example, an exception with a null
            // message reports its class name via toString.
            message = error.getLocalizedMessage();
            if (TextHelper.isNullOrEmpty(message)) {
                message = error.toString();
            }
            data.setError(message);
        }

        // Each mapped failure is reported once, with the readable message rather than the error
        // code.
        reportError("membership", "get details", "", "membershipUpdateService", message);
        return data;
    }

    /**
     * errorCategory is passed to trackEvent as the event name; the other arguments fill the
     * properties map.
     */
    private void reportError(String eventName, String eventAction, String errorCategory, String errorType, String errorDetail) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("event_category", eventName);
        properties.put("event_action", eventAction);
        properties.put("error_type", errorType);
        properties.put("error_detail", errorDetail);
        properties.put("event", "error");

        AnalyticsTracker.INSTANCE.trackEvent(errorCategory, properties, notificationsEnabled, analyticsId);
    }

    private Result syncLegacyMembership() {

        SignInDetails sign = MembershipHelper.getMembershipDetails();
        String deviceId = DeviceIdStore.getDeviceId(getApplicationContext());
        String postCode = sign.getPostCode();
        String membershipNo = sign.getMembershipNo();
        MembershipDetailsResponse response = null;

        try {
            // The activation key is derived from the membership number, postcode, stored device id
            // and app key, and is sent with the app name.
            String activationKey = KeyHasher.hashMembershipKey(membershipNo, postCode, deviceId, KeyManagerUtils.Companion.getInstance().getDormeVioKey());

            GrabMembershipDetailsRequest request = new GrabMembershipDetailsRequest(membershipNo, postCode, deviceId, activationKey, getApplicationContext().getString(R.string.app_name));

            response = APIManager
                    .Companion
                    .getInstance()
                    .getAaMobileApi()
                    .grabMembershipDetails(request)
                    .blockingGet();

        } catch (Exception ex) {

            // Any exception from hashing or from the request is reported and leaves response null,
            // which skips every update below.
            reportError("membership", "get legacy details", "", "membershipUpdateServiceLegacy", ex.toString());
        }

        if (response != null) {
            // An "ERROR" response is only reported; "REVALIDATE MEMBERSHIP" also queues a
            // ValidateMembershipJobService run.
            if (response.getResponse().equals("ERROR")) {
                reportError("membership", "get legacy details", "", "membershipUpdateServiceLegacy", "membership error");
            } else if (response.getResponse().equals("REVALIDATE MEMBERSHIP")) {
                reportError("membership", "get legacy details", "", "membershipUpdateServiceLegacy", "reevaluated membership error");
                ValidateMembershipJobService.schedule(getApplicationContext());
            } else {
                MembershipHelper.applyMembershipResponse(sign, response);

                // After the response is applied, details without a recognised status sign the user
                // out; otherwise they are saved.
                if (!MembershipHelper.getMembershipDetails().hasRecognisedStatus()) {
                    clearSession();
                } else {
                    MembershipHelper.saveMembershipDetails();
                }
            }
        }

        // The legacy path always reports success, so WorkManager never retries it.
        return Result.success();
    }

    /**
     * Saves the reset session and the membership details from SignInDetails.getInstance first,
     * then clears recent places, routes and stored user and activation data, and restarts the app
     * last.
     */
    void clearSession() {
        UserSession session = UserSession.getInstance();

        session.setAccessLevel(0);
        session.setAccountList(new ArrayList<>());

        UserSession.save();

        MembershipHelper.setMembershipDetails(SignInDetails.getInstance());
        MembershipHelper.saveMembershipDetails();

        RecentPlaces.load(getApplicationContext()).clear();
        RecentRoutes.load(getApplicationContext()).clear();

        AppPreferences.clearUserData(getApplicationContext());
        AADefaultPreferences.clearStoredActivationData(getApplicationContext());

        ((AAApplication) getApplicationContext()).restartAfterUaSetup();
    }
}
