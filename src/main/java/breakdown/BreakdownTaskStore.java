/*
 * Persists one breakdown task as Gson JSON under a single SharedPreferences key, and fills or
 * normalises its fields. loadTask returns a fresh unsaved task when nothing is stored, saveTask
 * overwrites the stored one, and clearStoredTask removes it. The location helpers create
 * locationInfo when it is missing and copy a reliable device fix into its GPS. They change only
 * the in-memory task, so callers must call saveTask afterwards. Other helpers pick a contact phone
 * number and map the out-of-fuel code by fuel type.
 */
package breakdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.utils.TextHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.model2.VehicleRecord;
import app.ui.LastKnownLocationFinder;

public class BreakdownTaskStore {
    private static final String tag = "d";

    /**
     * A fix is usable only if it is non-null, its accuracy is at most 100, it is not exactly 0,0,
     * and it is either untimed or not over one minute old in whole minutes. Truncation means an
     * age of 119 s counts as 1 minute and passes, while 120 s counts as 2 and fails.
     */
    public static boolean isLocationUnreliable(Location location) {
        return location == null
                || location.getAccuracy() > 100
                || (location.getLatitude() == 0 && location.getLongitude() == 0) // garbage value
                || (location.getTime() != 0 && (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - location.getTime()) > 1)); // location too old
    }

    public static void clearStoredTask(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AA_BREAKDOWN_TASK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("AA_BREAKDOWN_TASK");
        editor.apply();
    }

    /**
     * A task number of null falls back to the sign-in phone, and an empty result becomes "0". For
     * example, a task number of "" is not null, so it skips the sign-in phone and becomes "0". The
     * task is saved only when its number was empty or differs from the result.
     */
    public static String resolvePhoneNumber(Context ctx, BreakdownTask breakdownTask, SignInDetails details) {
        String phoneNumber = breakdownTask.phoneNumber;
        if (phoneNumber == null) {
            phoneNumber = details.getPhone();
        }

        if (TextHelper.isNullOrEmpty(phoneNumber)) {
            phoneNumber = "0";
        }

        if (TextHelper.isNullOrEmpty(breakdownTask.phoneNumber) || !breakdownTask.phoneNumber.equals(phoneNumber)) {
            breakdownTask.phoneNumber = phoneNumber;
            BreakdownTaskStore.saveTask(ctx, breakdownTask);
        }

        return phoneNumber;
    }

    /**
     * With nothing stored, a fresh task from createNewTask is returned but not saved.
     */
    public static BreakdownTask loadTask(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AA_BREAKDOWN_TASK", Context.MODE_PRIVATE);
        String jsonTask = sp.getString("AA_BREAKDOWN_TASK", null);
        if (jsonTask == null) {
            return createNewTask();
        } else {
            return new Gson().fromJson(jsonTask, BreakdownTask.class);
        }
    }

    /**
     * Only the "*OUT_OF_FUEL*" code changes: petrol or diesel, compared case-insensitively, picks
     * the specific code and description. Any other fuel leaves the task untouched, and a null
     * vehicle is only logged.
     */
    public static void applyFuelFaultCode(BreakdownTask breakdownTask) {
        if (breakdownTask == null) {
            throw new IllegalArgumentException("breakdownTask cannot be null");
        }

        if ("*OUT_OF_FUEL*".equals(breakdownTask.faultCode)) {
            if (breakdownTask.vehicle != null) {
                if ("PETROL".equalsIgnoreCase(breakdownTask.vehicle.getFuel())) {
                    breakdownTask.faultCode = "OOP";
                    breakdownTask.faultDescription = "I've run out of petrol";
                } else if ("DIESEL".equalsIgnoreCase(breakdownTask.vehicle.getFuel())) {
                    breakdownTask.faultCode = "OOD";
                    breakdownTask.faultDescription = "I've run out of diesel";
                }
            } else {
                AppLog.logDebug(tag, "breakdownTask.vehicle should not be null here. As it is we can't set the fuel type");
            }
        }
    }

    /**
     * Replaces any existing location data with an empty GPS and an address whose single line is
     * "?", and resets faultUrl to an empty string.
     */
    static void initLocationInfo(BreakdownTask breakdownTask) {
        breakdownTask.locationInfo = new LocationInfo(new LocationInfo.GPS(), new LocationInfo.Address());
        breakdownTask.faultUrl = "";
        ArrayList<String> addrs = new ArrayList<>();
        addrs.add("?");
        breakdownTask.locationInfo.getAddress().setLines(addrs);
    }

    public static BreakdownTask createNewTask() {
        BreakdownTask result = new BreakdownTask();
        initLocationInfo(result);
        // The placeholder vehicle takes its member id from the current user session.
        result.vehicle = new VehicleRecord(UserSession.getInstance().getMemberId());
        return result;
    }

    public static void saveTask(Context context, BreakdownTask breakdownTask) {
        Gson gson = new Gson();
        String jsonTask = gson.toJson(breakdownTask);

        SharedPreferences sp = context.getSharedPreferences("AA_BREAKDOWN_TASK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AA_BREAKDOWN_TASK", jsonTask);
        editor.apply();
    }

    /**
     * locationInfo is created before the null check, so a null location still leaves the task with
     * empty location info when the exception is thrown. The accuracy passes through Float.toString
     * so HDoP gets the float's short decimal form, for example 12.3 rather than
     * 12.300000190734863.
     */
    public static void updateGpsFromLocation(BreakdownTask breakdownTask, Location location) {
        if (breakdownTask.locationInfo == null) {
            initLocationInfo(breakdownTask);
        }

        if (location == null) {
            throw new IllegalArgumentException("location can't be null");
        }

        if (breakdownTask.locationInfo.getGps() == null) {
            breakdownTask.locationInfo.setGps(new LocationInfo.GPS());
        }
        breakdownTask.locationInfo.getGps().setAltitude(location.getAltitude());
        breakdownTask.locationInfo.getGps().setLatitude(location.getLatitude());
        breakdownTask.locationInfo.getGps().setLongitude(location.getLongitude());
        breakdownTask.locationInfo.getGps().setHDoP(Double.valueOf(Float.toString(location.getAccuracy())));
    }

    /**
     * The device is asked for a fix only when GPS is missing or exactly 0,0; existing non-zero
     * coordinates are kept however old they are.
     */
    public static void ensureLocation(Context context, BreakdownTask breakdownTask) {
        if (breakdownTask.locationInfo == null) {
            initLocationInfo(breakdownTask);
        }

        LocationInfo.GPS gps = breakdownTask.locationInfo.getGps();
        if (gps == null || (gps.getLatitude() == 0 && gps.getLongitude() == 0) // garbage value
                ) {
            LastKnownLocationFinder locationFinder = LastKnownLocationFinder.create(context);

            Location location = locationFinder.findBestLastKnownLocation();
            if (!isLocationUnreliable(location)) {
                updateGpsFromLocation(breakdownTask, location);
            }
        }
    }
}
