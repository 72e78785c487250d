/*
 * Coordinates reporting a breakdown with contacting help. reportBreakdown starts prepareTask in
 * the background when the network is up and the action is allowed, logging and dropping any
 * failure, then separately either opens an SMS intent built from the stored task or dials the
 * number. prepareTask loads the stored task, fills in a device id from DeviceIdStore or by
 * registering the device through the API, saves the task and hands off to BreakdownTaskSubmitter.
 * The stored task is the shared state: it is saved before submit, which reads it back.
 */
package breakdown2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.LogHelper;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.PhoneCallUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import breakdown.BreakdownSmsHelper;
import breakdown.BreakdownTaskStore;

import app.geocode.DeviceIdProvider;

import network2.NetworkChecker;

import app.membership.MembershipHelper;

import schedulers.SchedulerProvider;

import storage.DeviceIdStore;

import io.reactivex.rxjava3.functions.Supplier;

public class ReportBreakdownViewModel extends AndroidViewModel {

    public ReportBreakdownViewModel(Application application) {
        super(application);
    }

    /**
     * Declared to throw Throwable so it can be called inside the doOnError lambda; it only logs
     * the message.
     */
    private static void logError(Throwable throwable) throws Throwable {
        LogHelper.error("ReportBreakdown", throwable.getMessage());
    }

    /**
     * Saves first because submit reads the task back from the store instead of taking it as an
     * argument.
     */
    private SingleSource submitTask(BreakdownTask task) throws Throwable {
        BreakdownTaskStore.saveTask(getApplication(), task);
        return BreakdownTaskSubmitter.getInstance()
                .submit(getApplication());
    }

    /**
     * Hands the number to PhoneCallUtils.dial with the application context.
     */
    public void copyPhoneNumber(String phoneNumber) {
        PhoneCallUtils.dial(getApplication(), phoneNumber);
    }

    /** Reports the breakdown with a call to the server in the background, then dials the number. */
    public void callInBackground(String numberToCall) {
        reportBreakdown(numberToCall, false);
    }

    /** Dials the number and reports nothing. */
    public void callDirectly(String numberToCall) {
        copyPhoneNumber(numberToCall);
    }

    /**
     * Passes false like callInBackground, so the number is dialled once the background report has
     * been started.
     */
    public void reportBreakdownWithoutCall(String numberToCall) {
        reportBreakdown(numberToCall, false);
    }

    /**
     * The report and the call side run independently: dialling or SMS happens even when offline,
     * not allowed, or when building the report throws.
     */
    public void reportBreakdown(String numberToCall, boolean shouldCall) {
        final Context context = ReportBreakdownViewModel.this.getApplication();
        // Only if network available
        if (NetworkChecker.isNetworkAvailable(context)) {
            // Do not report breakdown if ineligible to report breakdown
            if (new ActionAvailability().isActionAllowed(UserSession.getInstance(), 7)) {
                try {
                    // prepareTask is deferred, so nothing is loaded until subscribe is called
                    // below.
                    Single<CreateBreakdownTaskResponse> o = prepareTask();
                    // ignoreElement drops the response and onErrorComplete turns failures into
                    // completion, so the subscribe needs no error handler and the caller never
                    // learns the outcome.
                    o.doOnError(throwable -> logError(throwable))
                            .ignoreElement()
                            .subscribeOn(SchedulerProvider.background())
                            .observeOn(SchedulerProvider.background())
                            .onErrorComplete()
                            .subscribe();
                } catch (Exception fe) {
                    // Catches only exceptions thrown while assembling the chain; failures during
                    // the request are handled inside the chain.
                    LogHelper.error("ReportBreakdown", fe.getMessage());
                }
            }
        }

        if (shouldCall) {
            // With shouldCall true, an SMS intent is built from the membership details and the
            // stored task; no dial happens on this path.
            Intent intentSms = BreakdownSmsHelper.createSmsIntent(context,
                    BreakdownSmsHelper.buildSmsMessage(context,
                            MembershipHelper.getMembershipDetails(),
                            BreakdownTaskStore.loadTask(getApplication())));
            // Needed because the activity is started from the Application context, which has no
            // activity task of its own.
            intentSms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intentSms);
            } catch (Exception e) {
                // Any exception from starting the activity, such as no app able to handle it,
                // shows a toast naming the number.
                Toast.makeText(getApplication(),  getApplication().getString(R.string.unable_to_call, numberToCall), Toast.LENGTH_LONG).show();
            }
        } else {
            copyPhoneNumber(numberToCall);
        }
    }

    public Single<CreateBreakdownTaskResponse> prepareTask() {
        // Deferred so the task is loaded and the device id resolved at subscription time, not when
        // prepareTask is called.
        Single<BreakdownTask> preliminaries = Single.defer(new Supplier<SingleSource<BreakdownTask>>() {
            @Override
            public SingleSource<BreakdownTask> get() throws Exception {
                BreakdownTask task = BreakdownTaskStore.loadTask(ReportBreakdownViewModel.this.getApplication());
                // Holds the request so the map lambda can read the device id that was sent for
                // registration.
                final RegisterDeviceRequest[] registerDeviceRequest = new RegisterDeviceRequest[1];
                // A device id of null or "0000" counts as missing; the id in DeviceIdStore is
                // tried first, and only if it too is "0000" is the device registered.
                if (task.deviceUniqueIdentifier == null || task.deviceUniqueIdentifier.equals("0000")) {
                    String deviceUniqueIdentifier = DeviceIdStore.getDeviceId(ReportBreakdownViewModel.this.getApplication());
                    if (!deviceUniqueIdentifier.equals("0000")) {
                        task.deviceUniqueIdentifier = deviceUniqueIdentifier;
                        return Single.just(task);
                    } else {
                        registerDeviceRequest[0] = createRegisterRequest();
                        return APIManager.Companion.getInstance()
                                .getAaMobileApi()
                                .registerDevice(registerDeviceRequest[0])
                                .subscribeOn(SchedulerProvider.background())
                                .observeOn(SchedulerProvider.background())
                                .map((RegisterDeviceResponse wrapper) -> handleRegistration(registerDeviceRequest[0], task, wrapper));
                    }
                }
                return Single.just(task);
            }

            // On success, the id from the request, not the response, is saved and set on the task;
            // otherwise null is returned, which RxJava map turns into an error, so nothing is
            // submitted.
            private BreakdownTask handleRegistration(RegisterDeviceRequest registerDeviceRequest, BreakdownTask bbt, RegisterDeviceResponse wrapper) throws Throwable{
                if (wrapper.isDeviceRegistered()) {
                    DeviceIdStore.saveDeviceId(ReportBreakdownViewModel.this.getApplication(), registerDeviceRequest.getTheDevice().getDeviceUniqueIdentifier());
                    bbt.deviceUniqueIdentifier = registerDeviceRequest.getTheDevice().getDeviceUniqueIdentifier();
                    return bbt;
                }
                return null;
            }

            // Builds a registration request from getUniqueDeviceId2, the build fingerprint and the
            // fixed OS type "Android".
            RegisterDeviceRequest createRegisterRequest() {
                DeviceIdProvider deviceIdProvider = DeviceIdProvider.getInstance();
                String deviceId = deviceIdProvider.getUniqueDeviceId2(ReportBreakdownViewModel.this.getApplication());
                String osVersion = deviceIdProvider.getBuildFingerprint();
                String osType = "Android";
                return new RegisterDeviceRequest(deviceId, osType, osVersion);
            }
        });
        // Once a task with an id is ready, flatMap saves and submits it, all on the background
        // scheduler.
        Single<CreateBreakdownTaskResponse> updatedSubs = preliminaries.observeOn(SchedulerProvider.background())
                .subscribeOn(SchedulerProvider.background())
                .flatMap((BreakdownTask task) -> submitTask(task));
        return updatedSubs;
    }
}
