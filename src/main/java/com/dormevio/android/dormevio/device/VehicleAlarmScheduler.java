/*
 * Schedules and cancels per-vehicle reminder alarms, and reads or removes vehicles stored as JSON
 * in encrypted preferences. Each alarm is a broadcast to VehicleNotificationsReceiver whose id
 * packs a local vehicle id with an alarm type from 1 to 10. scheduleAllRenewalAlarms derives a
 * normal and an early alarm for each renewal date. Scheduling and cancelling build the
 * PendingIntent through the same helpers, so a cancel finds the alarm that was set. A vehicle
 * whose id is 0 or -1 gets a random id from assignNotificationIdIfNeeded.
 */
package com.dormevio.android.dormevio.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormevio.android.dormevio.AAApplication;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.vehicles.VehicleNotificationsReceiver;
import com.dormevio.android.dormevio.utils.DateTimeUtils;
import com.dormevio.android.dormevio.utils.NotificationUtils;
import com.dormevio.android.dormevio.utils.StringSetPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.random.RandomSource;

import app.model2.VehicleRecord;

import encryption.EncryptedPreferences;

public class VehicleAlarmScheduler {
    private static final String TAG = "a";
    /**
     * Taken only in getAllVehicles.
     */
    private static final Object LOCK = new Object();

    /**
     * RTC_WAKEUP takes wall-clock time and wakes the device; setAndAllowWhileIdle lets the alarm
     * fire in idle mode at a time the system may adjust. Setting an alarm again with an equal
     * PendingIntent replaces the earlier one.
     */
    public static void scheduleAlarm(Context context, int typeKey, long timeInMillis, VehicleRecord recordData) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setAndAllowWhileIdle(
                 AlarmManager.RTC_WAKEUP,
                timeInMillis,
                buildRecordPendingIntent(context, typeKey, recordData));
    }

    /**
     * Builds the intent with the same receiver, extras and id as buildRecordPendingIntent, so it
     * cancels an alarm set from a VehicleRecord when both report the same local id and
     * registration.
     */
    public static void cancelVehicleAlarm(Context context, int typeKey, DeviceVehicle deviceVehicle) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(buildVehiclePendingIntent(context, typeKey, deviceVehicle));
    }

    public static void cancelRecordAlarm(Context context, int typeKey, VehicleRecord vehicle) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(buildRecordPendingIntent(context, typeKey, vehicle));
        }
    }

    /**
     * Example: vehicle id 3 and type 9 give 3 * 65536 + 9 = 196617. Only the low 16 bits of the
     * vehicle id survive the shift, so ids 1 and 65537 give the same value, and a type of 65536 or
     * more would overlap the vehicle bits.
     */
    private static int combineIds(int vehicleId, int typeKey) {
        // Vehicle id in the upper bits, alarm type in the lower 16 bits.
        return (vehicleId << 16) | typeKey;
    }

    private static int generateUniqueId(List<Integer> idToSkip) {
        boolean idProvided = false;
        int randomId = 0;

        while (!idProvided) {
            // The product wraps in int arithmetic: an even draw r yields -r, and an odd one yields
            // 2^31 - r read as a signed int, so a draw of -4 gives 4 and a draw of 3 gives
            // 2147483645. The loop retries until the value is positive and absent from idToSkip.
            randomId = RandomSource.DefaultRandom.nextInt() * Integer.MAX_VALUE;
            if ((randomId > 0) && !idToSkip.contains(randomId)) {
                idProvided = true;
            }
        }

        return randomId;
    }

    private static PendingIntent buildVehiclePendingIntent(Context context, int typeKey, DeviceVehicle deviceVehicle) {
        // The combined id serves as both the notification id extra and the PendingIntent id, tying
        // a fired alarm to its vehicle and type.
        int combinedNotificationsId = combineIds(deviceVehicle.getVehicleInfo().getLocalVehicleId(), typeKey);

        Intent intent = new Intent(context, VehicleNotificationsReceiver.class);
        intent.putExtra("NOTIFICATION_ID", combinedNotificationsId);
        intent.putExtra("VEHICLE_REG", deviceVehicle.getReg());
        intent.putExtra("TYPE_ID", typeKey);

        return NotificationUtils.getBroadcastPendingIntent(context, intent, combinedNotificationsId);
    }

    private static PendingIntent buildRecordPendingIntent(Context context, int typeId, VehicleRecord recordData) {
        int combinedNotificationsId = combineIds(recordData.toVehicleInfo().getLocalVehicleId(), typeId);

        Intent intent = new Intent(context, VehicleNotificationsReceiver.class);
        intent.putExtra("NOTIFICATION_ID", combinedNotificationsId);
        intent.putExtra("VEHICLE_REG", recordData.getRegistration());
        intent.putExtra("TYPE_ID", typeId);

        return NotificationUtils.getBroadcastPendingIntent(context, intent, combinedNotificationsId);
    }

    public static List<DeviceVehicle> getAllVehicles() {
        List<DeviceVehicle> deviceVehicles = new ArrayList<>();

        synchronized (LOCK) {
            Gson gson = new Gson();
            EncryptedPreferences appPreferences = AAApplication.encryptedAppPreferences;

            // The set holds registrations, and each registration is also the preference key of
            // that vehicle's JSON.
            Set<String> fcmVehicles = StringSetPrefs.getStringSet(appPreferences, "AA_VEHICLES");

            for (String savedVehicle : fcmVehicles) {
                // A missing key gives null, for which Gson.fromJson returns null, so the list can
                // contain null entries.
                String vehicleJson = appPreferences.getString(savedVehicle, null);
                try {
                    deviceVehicles.add(gson.fromJson(vehicleJson, DeviceVehicle.class));
                } catch (Exception e) {
                    // AppLog.logVerbose does nothing, so an entry that fails to parse is skipped
                    // without any trace.
                    AppLog.logVerbose(TAG, e.getMessage());
                }
            }

            return deviceVehicles;
        }
    }

    public static void removeVehicle(Context context, DeviceVehicle deviceVehicle) {
        EncryptedPreferences appPreferences = AAApplication.encryptedAppPreferences;

        Set<String> fcm = StringSetPrefs.getStringSet(appPreferences, "AA_VEHICLES");
        // The registration is removed from the index set and its own JSON entry is deleted before
        // the set is written back and apply() is called.
        fcm.remove(deviceVehicle.getReg());
        appPreferences.remove(deviceVehicle.getReg());
        StringSetPrefs.putStringSet(appPreferences, "AA_VEHICLES", fcm);
        appPreferences.apply();

        // All ten alarm types are cancelled, matching the keys 1 to 10 used by
        // scheduleAllRenewalAlarms.
        cancelVehicleAlarm(context, 1, deviceVehicle);
        cancelVehicleAlarm(context, 2, deviceVehicle);
        cancelVehicleAlarm(context, 9, deviceVehicle);
        cancelVehicleAlarm(context, 10, deviceVehicle);
        cancelVehicleAlarm(context, 3, deviceVehicle);
        cancelVehicleAlarm(context, 4, deviceVehicle);
        cancelVehicleAlarm(context, 5, deviceVehicle);
        cancelVehicleAlarm(context, 6, deviceVehicle);
        cancelVehicleAlarm(context, 7, deviceVehicle);
        cancelVehicleAlarm(context, 8, deviceVehicle);
    }

    public static void cancelAllAlarms(Context context, VehicleRecord vehicleRecord) {
        VehicleAlarmScheduler.cancelRecordAlarm(context, 1, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 2, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 9, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 10, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 3, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 4, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 5, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 6, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 7, vehicleRecord);
        VehicleAlarmScheduler.cancelRecordAlarm(context, 8, vehicleRecord);
    }

    public static void assignNotificationIdIfNeeded(List<Integer> vehicleIdsNotToUse, VehicleRecord vehicleRecords) {
        // Both 0 and -1 count as unassigned; any other id, including other negative values, is
        // kept.
        if (vehicleRecords.getLocalVehicleId() == 0 || vehicleRecords.getLocalVehicleId() == -1) {
            vehicleRecords.setLocalVehicleId(generateUniqueId(vehicleIdsNotToUse));
        }
    }

    private static void scheduleRenewalAlarm(
            Context context,
            long timeNow,
            String renewalTimeEpoch,
            int normalAlarmKey,
            int earlyAlarmKey,
            VehicleRecord vehicleRecord) {

        if (!TextUtils.isEmpty(renewalTimeEpoch)) {
            long renewalTime = DateTimeUtils.parseTimeMillis(renewalTimeEpoch);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(renewalTime);
            // The normal alarm moves to 08:00 local time on the renewal day, while seconds and
            // milliseconds keep the parsed value's; a renewal parsed as day D 17:30:00 gives day D
            // 08:00:00.
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            long renewalTimeNormal = calendar.getTimeInMillis();

            // A time at or before now cancels any alarm left under that key instead of setting a
            // late one.
            if (renewalTimeNormal > timeNow) {
                scheduleAlarm(context, normalAlarmKey, renewalTimeNormal, vehicleRecord);
            } else {
                VehicleAlarmScheduler.cancelRecordAlarm(context, normalAlarmKey, vehicleRecord);
            }

            // Alarm type 1 gets no early reminder.
            if (earlyAlarmKey != 1) {
                // Only the breakdown call passes 1 as earlyAlarmKey. The early time is the raw
                // parsed time minus 14 days and is not moved to 08:00, so day D 17:30 gives day
                // D-14 17:30.
                long renewalTimeEarly = renewalTime - TimeUnit.DAYS.toMillis(14);

                if (renewalTimeEarly > timeNow) {
                    scheduleAlarm(context, earlyAlarmKey, renewalTimeEarly, vehicleRecord);
                } else {
                    VehicleAlarmScheduler.cancelRecordAlarm(context, earlyAlarmKey, vehicleRecord);
                }
            }
        } else {
            // With no date both keys are cancelled, including key 1 for breakdown, which the early
            // branch never schedules.
            VehicleAlarmScheduler.cancelRecordAlarm(context, normalAlarmKey, vehicleRecord);
            VehicleAlarmScheduler.cancelRecordAlarm(context, earlyAlarmKey, vehicleRecord);
        }
    }

    public static void scheduleAllRenewalAlarms(Context context, VehicleRecord vehicleRecord) {
        // A single timestamp serves all five dates, so every past-or-future decision compares
        // against the same instant.
        long timeNow = System.currentTimeMillis();

        // Key pairs as normal then early: breakdown 2 and 1, tax 7 and 8, insurance 9 and 10,
        // service 5 and 6, MOT 3 and 4.
        scheduleRenewalAlarm(context, timeNow,
                vehicleRecord.toVehicleInfo().getBreakdown().getRenewalDate(),
                2, 1,
                vehicleRecord);
        scheduleRenewalAlarm(context, timeNow,
                vehicleRecord.toVehicleInfo().getTaxRenewalDate(),
                7, 8,
                vehicleRecord);
        scheduleRenewalAlarm(context, timeNow,
                vehicleRecord.toVehicleInfo().getCarInsurance().getRenewalDate(),
                9, 10,
                vehicleRecord);
        scheduleRenewalAlarm(context, timeNow,
                vehicleRecord.toVehicleInfo().getCarService().getDueDate(),
                5, 6,
                vehicleRecord);
        scheduleRenewalAlarm(context, timeNow,
                vehicleRecord.toVehicleInfo().getMot().getDueDate(),
                3, 4,
                vehicleRecord);
    }
}
