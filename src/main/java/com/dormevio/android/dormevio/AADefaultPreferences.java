/*
 * Stores and reads app settings in the default SharedPreferences file through static methods, each
 * taking a Context to reach that file. Plain values go in under the key constants below, lists are
 * turned into JSON with Gson on write and parsed back on read, and locations are split into
 * separate float latitude and longitude keys. Some setters go through the private typed helpers at
 * the bottom, which always write with commit, while others edit directly with commit or apply.
 * Reads pass a default, so a missing key yields zero, false, an empty string, an empty or
 * resource-based list, or a computed time.
 */
package com.dormevio.android.dormevio;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy;
import com.dormevio.android.dormevio.utils.DateUtils;
import com.dormevio.android.dormevio.utils.TextHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.maps.GeoPoint;

public class AADefaultPreferences {

    /**
     * Key strings for the default preferences file, each equal to its constant name; public ones
     * are visible to other classes, while the private ones can only be reached through this
     * class's methods.
     */
    public static final String PREFERENCE_CHARGE_POINT_TYPES_LIST = "PREFERENCE_CHARGE_POINT_TYPES_LIST";
    public static final String PREFERENCE_PARKING_TIMER = "PREFERENCE_PARKING_TIMER";
    public static final String PREFERENCE_PARKING_TIMER_ADDRESS = "PREFERENCE_PARKING_TIMER_ADDRESS";
    public static final String PREFERENCE_PARKING_TIMER_LAT = "PREFERENCE_PARKING_TIMER_LAT";
    public static final String PREFERENCE_PARKING_TIMER_LON = "PREFERENCE_PARKING_TIMER_LON";
    public static final String PREFERENCE_SMART_ACTIVATION_BLOCK = "PREFERENCE_SMART_ACTIVATION_BLOCK";
    public static final String PREFERENCE_JOURNEY_UPDATE = "PREFERENCE_JOURNEY_UPDATE";
    final static String PREFERENCE_JOURNEY_UPDATE_LAT = "PREFERENCE_JOURNEY_UPDATE_LAT";
    final static String PREFERENCE_JOURNEY_UPDATE_LON = "PREFERENCE_JOURNEY_UPDATE_LON";
    final static String PREFERENCE_REFER_A_FRIEND_ENABLED = "PREFERENCE_REFER_A_FRIEND_ENABLED";
    final static String PREFERENCE_APP_FOREGROUNDED_TODAY = "PREFERENCE_APP_FOREGROUNDED_TODAY";
    public static final String PREFERENCE_BIOMETRIC_LOGIN_STATE = "PREFERENCE_BIOMETRIC_LOGIN_STATE";
    private static final String PREFERENCE_RENEWAL_DETAILS = "PREFERENCE_RENEWAL_DETAILS";
    public static final String PREFERENCE_RENEWALS_ENABLED = "PREFERENCE_RENEWALS_ENABLED";
    public static final String PREFERENCE_BENEFITS_GROUP_TIME = "PREFERENCE_BENEFITS_GROUP_TIME";
    public static final String HOME_SERVICE_REMINDERS = "HOME_SERVICE_REMINDERS";
    private static final String PREFERENCE_ALL_VEHICLES_SYNC_LAST = "PREFERENCE_ALL_VEHICLES_SYNC_LAST";

    /**
     * Removes the activation block, the renewal details and the parking address in one edit and
     * writes them with a single synchronous commit; the parking time, the parking coordinates and
     * every other key stay as they are.
     */
    public static void clearStoredActivationData(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(PREFERENCE_SMART_ACTIVATION_BLOCK);
        editor.remove(PREFERENCE_RENEWAL_DETAILS);
        editor.remove(PREFERENCE_PARKING_TIMER_ADDRESS);
        editor.commit();
    }

    /**
     * Turns the stored expiry text into remaining-time text with DateUtils, reading an absent key
     * as an empty string first. When the result is null or empty, the key is deleted with commit
     * so the old value is not read again, and that null or empty result is still returned.
     */
    public static String getSmartActivationBlock(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String expires = prefs.getString(PREFERENCE_SMART_ACTIVATION_BLOCK, "");
        String time = DateUtils.remainingTimeText(expires);
        if (TextHelper.isNullOrEmpty(time)) {
            prefs.edit().remove(PREFERENCE_SMART_ACTIVATION_BLOCK).commit();
        }
        return time;
    }

    /**
     * Stores the text unchanged; getSmartActivationBlock later hands it to
     * DateUtils.remainingTimeText, so it needs to be in a form that method reads.
     */
    public static void setSmartActivationBlock(Context context, String timer) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCE_SMART_ACTIVATION_BLOCK, timer).commit();
    }

    public static void setBiometricLoginState(Context context, int state) {
        setIntPreference(context, PREFERENCE_BIOMETRIC_LOGIN_STATE, state);
    }

    /**
     * Returns 0 when no state has been stored.
     */
    public static int getBiometricLoginState(Context context) {
        return getIntPreference(context, PREFERENCE_BIOMETRIC_LOGIN_STATE, 0);
    }

    /**
     * Reads the boolean under the caller's key and returns false when the key is absent;
     * isFlagActive, isFlagStored and isFlagPending below make the same read.
     */
    public static boolean isFlagEnabled(Context context, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(flag, false);
    }

    public static boolean isFlagActive(Context context, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(flag, false);
    }

    public static boolean isFlagStored(Context context, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(flag, false);
    }

    public static boolean isFlagPending(Context context, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(flag, false);
    }

    /**
     * Sets the key to true with apply, which updates the in-memory value at once and writes to
     * disk in the background; markFlagOn and markFlagSeen behave the same way.
     */
    public static void markFlagSet(Context context, String flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(flag, true).apply();
    }

    public static void markFlagOn(Context context, String flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(flag, true).apply();
    }

    public static void markFlagSeen(Context context, String flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(flag, true).apply();
    }

    /**
     * Same write as markFlagSet but with commit, which blocks until the value is on disk, for
     * callers that need it persisted before going on.
     */
    public static void markFlagSetNow(Context context, String flag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(flag, true).commit();
    }

    /**
     * Parses the stored JSON list; when nothing is stored, the default_charge_filter string
     * resource is parsed instead, so that resource has to hold a JSON array of strings for a list
     * to come back.
     */
    public static List<String> getChargePointTypes(Context context) {
        String rawTypes = getStringPreference(context, PREFERENCE_CHARGE_POINT_TYPES_LIST,
                                              context.getString(R.string.default_charge_filter));
        Type type = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(rawTypes, type);
    }

    /**
     * Stored as a JSON array such as ["a","b"], which getChargePointTypes parses back.
     */
    public static void setChargePointTypes(Context context, List<String> filterTypes) {
        setStringPreference(context, PREFERENCE_CHARGE_POINT_TYPES_LIST, new Gson().toJson(filterTypes));
    }

    public static long getParkingTimer(Context context) {
        return getLongPreference(context, PREFERENCE_PARKING_TIMER, 0);
    }

    public static boolean areRenewalsEnabled(Context context) {
        return getBooleanPreference(context, PREFERENCE_RENEWALS_ENABLED, false);
    }

    /**
     * Returns 0 when nothing is stored; otherwise the long that setBenefitsGroupTime derived from
     * its text argument.
     */
    public static long getBenefitsGroupTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(PREFERENCE_BENEFITS_GROUP_TIME, 0);
    }

    /**
     * The text is converted to a long by DateUtils.parseTimeMillis before storing, and written
     * with apply rather than commit.
     */
    public static void setBenefitsGroupTime(Context context, String time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREFERENCE_BENEFITS_GROUP_TIME,
                                      DateUtils.parseTimeMillis(time)).apply();
    }


    public static long getJourneyUpdateTime(Context context) {
        return getLongPreference(context, PREFERENCE_JOURNEY_UPDATE, 0);
    }

    /**
     * Coordinates come back from float keys, so they carry float precision: near latitude 51 a
     * float steps by about 0.0000038 degrees. With nothing stored both are 0, giving the point
     * 0,0.
     */
    public static GeoPoint getJourneyUpdateLocation(Context context) {
        double lat = getFloatPreference(context, PREFERENCE_JOURNEY_UPDATE_LAT, 0);
        double lon = getFloatPreference(context, PREFERENCE_JOURNEY_UPDATE_LON, 0);
        return new GeoPoint(lat, lon);
    }

    /**
     * Expects a non-null point. The doubles are narrowed to float, and latitude, longitude and
     * time are written as three separate commits.
     */
    public static void setJourneyUpdate(Context context, long time, GeoPoint point) {
        setFloatPreference(context, PREFERENCE_JOURNEY_UPDATE_LAT, (float) point.getLatitude());
        setFloatPreference(context, PREFERENCE_JOURNEY_UPDATE_LON, (float) point.getLongitude());
        setLongPreference(context, PREFERENCE_JOURNEY_UPDATE, time);
    }

    /**
     * An absent key gives an empty string, which Gson parses to null, so the null check turns a
     * missing key or a stored JSON null into a new empty list.
     */
    public static List<String> getHomeServiceReminders(Context context) {
        String rawTypes = getStringPreference(context, HOME_SERVICE_REMINDERS, "");
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        ArrayList<String> list = new Gson().fromJson(rawTypes, type);
        return list != null ? list : new ArrayList<>();
    }

    public static void setHomeServiceReminders(Context context, List<String> services) {
        setStringPreference(context, HOME_SERVICE_REMINDERS, new Gson().toJson(services));
    }

    /**
     * The fallback is recomputed on every call, so with nothing stored it moves with the clock; 8
     * * 86400000 is 691,200,000, computed in int arithmetic, which stays below the int limit of
     * 2,147,483,647.
     */
    public static long getAllVehiclesSyncLast(Context context) {
        // Defaults to eight days ago so a sync is due when nothing is stored
        long lastSync = System.currentTimeMillis() - (8 * 86400000);
        return getLongPreference(context, PREFERENCE_ALL_VEHICLES_SYNC_LAST, lastSync);
    }

    public static void setAllVehiclesSyncLast(Context context, long time) {
        setLongPreference(context, PREFERENCE_ALL_VEHICLES_SYNC_LAST, time);
    }

    /**
     * Uses a rolling 24-hour window, not the calendar day: it returns true and saves the current
     * time only when more than 86,400,000 ms have passed since the stored time. The -1 default
     * makes the first call true for any real clock value. Example: stored at 10:00 and called at
     * 09:00 the next day, the gap is 23 hours, so it returns false and keeps the old time.
     */
    public static boolean isFirstForegroundToday(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long current = System.currentTimeMillis();
        if (current - prefs.getLong(PREFERENCE_APP_FOREGROUNDED_TODAY, -1) > 24 * 3600 * 1000) {
            prefs.edit().putLong(PREFERENCE_APP_FOREGROUNDED_TODAY, current).apply();
            return true;
        }
        return false;
    }

    /**
     * Expects a non-null point. Saves the time first, then the coordinates narrowed to float, each
     * with its own commit; the address is stored separately through setParkingTimerAddress.
     */
    public static void setParkingTimer(Context context,
                                       long timer,
                                       GeoPoint point) {
        setLongPreference(context, PREFERENCE_PARKING_TIMER, timer);
        setFloatPreference(context, PREFERENCE_PARKING_TIMER_LAT, (float) point.getLatitude());
        setFloatPreference(context, PREFERENCE_PARKING_TIMER_LON, (float) point.getLongitude());
    }

    /**
     * Returns an empty string when no address is stored, which includes after
     * clearStoredActivationData.
     */
    public static String getParkingTimerAddress(Context context) {
        return getStringPreference(context, PREFERENCE_PARKING_TIMER_ADDRESS, "");
    }

    public static void setParkingTimerAddress(Context context,
                                              String address) {
        setStringPreference(context, PREFERENCE_PARKING_TIMER_ADDRESS, address);
    }

    /**
     * Returns 0,0 when no coordinates are stored; as with the journey location, values carry float
     * precision.
     */
    public static GeoPoint getParkingTimerLocation(Context context) {
        double lat = getFloatPreference(context, PREFERENCE_PARKING_TIMER_LAT, 0);
        double lon = getFloatPreference(context, PREFERENCE_PARKING_TIMER_LON, 0);
        return new GeoPoint(lat, lon);
    }

    public static void setReferAFriendEnabled(Context context,
                                              boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREFERENCE_REFER_A_FRIEND_ENABLED,
                                                              isEnabled).apply();
    }

    /**
     * Serialises the whole list to JSON and replaces any earlier list with a synchronous commit.
     */
    public static void setRenewalDetails(Context context, List<RenewalPolicy> details) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCE_RENEWAL_DETAILS,
                                                            new Gson().toJson(details)).commit();
    }

    /**
     * The null default tells an absent key apart, so only a missing key returns a new empty list;
     * a stored value is parsed back into RenewalPolicy objects by Gson.
     */
    public static List<RenewalPolicy> getRenewalDetails(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<List<RenewalPolicy>>() {}.getType();
        String json = prefs.getString(PREFERENCE_RENEWAL_DETAILS, null);
        return json != null ? new Gson().fromJson(json, type) : new ArrayList<>();
    }

    public static void setRenewalsEnabled(Context context, boolean enabled) {
        setBooleanPreference(context, PREFERENCE_RENEWALS_ENABLED, enabled);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    private static void setBooleanPreference(Context context, String key, Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    private static void setIntPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * In the typed getters here the last argument is the default returned when the key is absent,
     * not a value to store.
     */
    private static int getIntPreference(Context context, String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, value);
    }

    private static String getStringPreference(Context context, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, value);
    }

    private static void setStringPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private static long getLongPreference(Context context, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, value);
    }

    /**
     * Each typed setter opens a fresh editor and commits one key, so every call is its own
     * blocking disk write.
     */
    private static void setLongPreference(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    private static float getFloatPreference(Context context, String key, float value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, value);
    }

    private static void setFloatPreference(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).commit();
    }
}
