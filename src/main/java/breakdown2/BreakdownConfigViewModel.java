/*
 * Keeps breakdown settings (advanced-system flag, pre-breakdown message, fault and close-reason
 * versions) in the private "AA_BREAKDOWN_CONFIG" SharedPreferences file and refreshes them from
 * the mobile API. loadConfig only reads what is stored, falling back to true, an empty message, 9
 * and 1, and wraps the result in a Single. refreshConfig sends the stored versions with
 * application and device details, but skips the request if the last save was under five minutes
 * ago. On success it writes the settings and a LAST_UPDATED time, plus any non-empty fault and
 * close-reason JSON, to their stores. Reads and writes share the file name, key names and
 * defaults, so these must stay in step.
 */
package breakdown2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.dorsalin.sdk.R;
import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigResponse;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import java.util.Calendar;

import app.geocode.DeviceIdProvider;

import breakdown.CloseReasonStore;

import faults.FaultStore;

import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.SchedulerProvider;

import storage.DeviceIdStore;

public class BreakdownConfigViewModel extends AndroidViewModel {

    private static final String TAG = "a";

    public BreakdownConfigViewModel(Application application) {
        super(application);
    }

    /**
     * Builds the application part of the config request from the app_name resource and a fixed
     * version string; a null context throws, so callers pass the Application.
     */
    private BreakdownConfigRequest.TheApplication buildApplication(Context context) {
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }
        String name = context.getString(R.string.app_name);
        String version = "10.9.1";
        BreakdownConfigRequest.TheApplication application = new BreakdownConfigRequest.TheApplication();
        application.setName(name);
        application.setVersion(version);
        return application;
    }

    /**
     * Wall-clock milliseconds, used both for the freshness check and as the LAST_UPDATED stamp, so
     * the two are compared on the same clock.
     */
    private static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private static long getTimestamp() {
        return getCurrentTimeMillis();
    }

    /**
     * Describes the device with whatever id DeviceIdStore holds and the build fingerprint as OS
     * version; no device registration happens on this path.
     */
    private RegisterDeviceRequest.Device buildDevice(Context context) {
        DeviceIdProvider deviceIdProvider = DeviceIdProvider.getInstance();
        String deviceUniqueIdentifier = DeviceIdStore.getDeviceId(context);
        String osVersion = deviceIdProvider.getBuildFingerprint();
        String osType = "Android";
        return new RegisterDeviceRequest.Device(deviceUniqueIdentifier, osType, osVersion);
    }

    /**
     * True when a nonzero stamp plus five minutes (300000 ms) is at or after now. Example: saved
     * at 1000000 and now 1250000 gives 1300000 >= 1250000, true; now 1400000 gives false. Zero,
     * the default when LAST_UPDATED was never written, returns false, so a first run always
     * refreshes.
     */
    private boolean isUpdatedRecently(long lastUpdatedTimestamp) {
        boolean etIsUpdatedInLastFiveMinutes = false;
        if (lastUpdatedTimestamp == 0) {
            return etIsUpdatedInLastFiveMinutes;
        } else {
            int noOfMinutes = 5;
            long fiveMinutesInMilliseconds = noOfMinutes * 60 * 1000;
            if ((lastUpdatedTimestamp + fiveMinutesInMilliseconds) >= getCurrentTimeMillis()) {
                etIsUpdatedInLastFiveMinutes = true;
            }
        }
        return etIsUpdatedInLastFiveMinutes;
    }

    /**
     * Returns stored values only and never starts a network call, so fresh data needs
     * refreshConfig to finish saving before this is called again.
     */
    public Single<BreakdownConfig> loadConfig() {
        Context context = getApplication();
        return loadCachedConfig(context);
    }

    Single<BreakdownConfig> loadCachedConfig(Context context) {
        BreakdownConfig preliminaryBreakdownConfig;
        // Each key falls back to its own default, so a file with only some keys written yields a
        // mix of stored and default values.
        SharedPreferences sharedPreferences = context.getSharedPreferences("AA_BREAKDOWN_CONFIG", Context.MODE_PRIVATE);
        // The null branch builds the same defaults as a file with no keys, so both cases give the
        // same config.
        if (sharedPreferences == null) {
                                    boolean useAdvancedSystem = true;
                        String preBreakdownMsg = "";
                        int faultVersion = 9;
                        int closeVersion = 1;
                        preliminaryBreakdownConfig = BreakdownConfig.newInstance(useAdvancedSystem, preBreakdownMsg, faultVersion, closeVersion);
                        return Single.just(preliminaryBreakdownConfig);
        } else {
                        boolean useAdvancedSystem = sharedPreferences.getBoolean("USE_ADVANCED_SYSTEM", true);
                        String preBreakdownMsg = sharedPreferences.getString("PRE_BREAKDOWN_MESSAGE", "");
                        int faultVersion = sharedPreferences.getInt("FAULT_VERSION", 9);
                        int closeVersion = sharedPreferences.getInt("CLOSE_VERSION", 1);
                        preliminaryBreakdownConfig = BreakdownConfig.newInstance(useAdvancedSystem, preBreakdownMsg, faultVersion, closeVersion);
                        return Single.just(preliminaryBreakdownConfig);
        }
    }

    /**
     * Fire-and-forget: it returns before any response, the Disposable is not kept, and the caller
     * gets no result; the outcome is visible only through the stored preferences and the fault and
     * close-reason stores.
     */
    public void refreshConfig() {
        BreakdownConfigRequest.TheApplication application = buildApplication(getApplication());
        int faultVersion = 9; // default starting version. will be updated from the server response.
        int closeVersion = 1; // initial close reason version
        // Stored versions replace the defaults above, so the request reports what the device
        // already holds.
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("AA_BREAKDOWN_CONFIG", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            faultVersion = sharedPreferences.getInt("FAULT_VERSION", 9);
            closeVersion = sharedPreferences.getInt("CLOSE_VERSION", 1);
            long lastUpdatedTimestamp = sharedPreferences.getLong("LAST_UPDATED", 0);
            // A successful save within the last five minutes ends the refresh with no request;
            // failed requests write no timestamp, so they are never throttled.
            if (isUpdatedRecently(lastUpdatedTimestamp)) {
                AppLog.logVerbose(TAG, "hasBeenUpdatedInLastFiveMinutes is true");
                return;
            }
        }
        RegisterDeviceRequest.Device device = buildDevice(getApplication());
        // Both subscribing and observing happen on the background scheduler, so the commit and
        // store writes in onSuccess stay off the calling thread.
        APIManager.Companion.getInstance()
                .getAaMobileApi()
                .getBreakdownConfig(BreakdownConfigRequest.Companion.newInstance(application, device, faultVersion, closeVersion))
                .subscribeOn(SchedulerProvider.background())
                .observeOn(SchedulerProvider.background())
                .subscribe(new SingleObserver<BreakdownConfigResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //Nothing to do
                    }

                    @Override
                    public void onSuccess(BreakdownConfigResponse result) {
                        if (result == null) {
                            AppLog.logVerbose(TAG, "There has been a probable network error");
                            return;
                        }
                        // Config is saved first, stamping LAST_UPDATED, then faults and close
                        // reasons; a blank fault or close-reason string leaves the previously
                        // stored list as it was while the versions are still overwritten.
                        persistConfig(result);
                        persistFaults(result);
                        persistCloseReasons(result);
                    }

                    private void persistConfig(BreakdownConfigResponse result) {
                        if (result == null) {
                            return;
                        }
                        // Reached through the outer instance because this code runs inside the
                        // anonymous observer.
                        SharedPreferences sharedPreferences = BreakdownConfigViewModel.this.getApplication().getSharedPreferences("AA_BREAKDOWN_CONFIG", Context.MODE_PRIVATE);
                        SharedPreferences.Editor sharedPWriter = sharedPreferences.edit();
                        sharedPWriter.putString("PRE_BREAKDOWN_MESSAGE", result.getPreBreakdownMsg());
                        sharedPWriter.putBoolean("USE_ADVANCED_SYSTEM", result.isUseAdvancedSystem());
                        sharedPWriter.putInt("FAULT_VERSION", result.getFaultVersion());
                        sharedPWriter.putInt("CLOSE_VERSION", result.getCloseVersion());
                        sharedPWriter.putLong("LAST_UPDATED", getTimestamp());
                        // commit writes synchronously and blocks until done, which here happens on
                        // the background scheduler.
                        sharedPWriter.commit();
                    }

                    private void persistFaults(BreakdownConfigResponse result) {
                        if (result == null) {
                            return;
                        }
                        String faultsJson = result.getFaults();
                        // TextUtils.isEmpty covers both null and empty, so neither replaces stored
                        // faults.
                        if (TextUtils.isEmpty(faultsJson)) {
                            return;
                        }
                        FaultStore.saveFaults(BreakdownConfigViewModel.this.getApplication(), faultsJson);
                    }

                    private void persistCloseReasons(BreakdownConfigResponse result) {
                        if (result == null) {
                            return;
                        }
                        String closeReasonsArray = result.getCloseReasons();
                        // Same null-or-empty guard as for faults, so stored close reasons survive
                        // a response without them.
                        if (TextUtils.isEmpty(closeReasonsArray)) {
                            return;
                        }
                        CloseReasonStore.saveCloseReasons(BreakdownConfigViewModel.this.getApplication(), closeReasonsArray);
                    }

                    // With no LAST_UPDATED written on failure, the next refreshConfig call sends
                    // the request again.
                    @Override
                    public void onError(Throwable e) {
                        //Nothing to do
                    }
                });
    }
}
