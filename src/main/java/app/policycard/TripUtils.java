/*
 * Keeps the parking timer's state in AADefaultPreferences, namely the end timestamp, location and
 * a short address, and formats the time left until that end as text, either plain or wrapped in
 * HTML size tags for a dialog. reverseGeocodeAndSave looks up an address for a point on the io
 * scheduler and stores only its first comma-separated part. reset writes a zero timestamp but
 * keeps the saved location, and cancels the finished alarm. formatTimeUntil reads the clock on
 * each call, so repeated calls give changing text.
 */
package app.policycard;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.dormevio.android.dormevio.AADefaultPreferences;
import com.dormevio.android.dormevio.ui.home.activities.HomeParkingTimerActivity;
import com.dormevio.android.dormevio.utils.TextHelper;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Date;

import app.maps.GeoPoint;

import schedulers.SchedulerProvider;

public class TripUtils {

    /** Ends the parking timer: no end time is kept, and its alarm is cancelled. */
    public static void reset(Context ctx) {
        // The location is read back and written again so only the timestamp is cleared;
        // AlarmManager cancels by matching the PendingIntent, so finishedIntent must build the
        // same one used when the alarm was set.
        AADefaultPreferences.setParkingTimer(ctx, 0, getSavedLocation(ctx));
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(HomeParkingTimerActivity.finishedIntent(ctx));
    }

    public static int[] parseIntList(String list) {
        // No trimming: "1,2,3" gives {1, 2, 3}, but "1, 2" throws NumberFormatException on " 2",
        // and "" also throws; a trailing comma is dropped by split.
        String[] values = list.split(",");
        int[] ints = new int[values.length];
        for (int v = 0; v < values.length; v++) {
            ints[v] = Integer.parseInt(values[v]);
        }
        return ints;
    }

    private static String formatHoursText(int hours, boolean forDialog) {
        String hoursString;
        if (forDialog) {
            hoursString = "<big><big>" + hours + "</big></big>";
        } else {
            hoursString = hours + "";
        }

        // Zero hours gives an empty string so short waits show only minutes; 1 gives "hr", others
        // "hrs". Plain example: 2 becomes "2 hrs ", with a trailing space before the minutes.
        return hours == 0 ? "" : (hours == 1 ? hoursString + (forDialog ? " <small><small><small>hr</small></small></small> " : " hr ") : hoursString + (forDialog ? " <small><small><small>hrs</small></small></small> " : " hrs "));
    }

    /**
     * Because minutes arrives already reduced modulo 60, it is also 0 on whole hours: 3,630,000 ms
     * left shows "1 hr 30 seconds".
     */
    private static String formatMinutesText(int minutes, long timeUntil, boolean forDialog) {
        String minuteString;
        if (forDialog) {
            minuteString = "<big><big>" + minutes + "</big></big>";
        } else {
            minuteString = minutes + "";
        }

        // under a minute left: show the remaining seconds instead
        return minutes == 0 ? (forDialog ? "<big><big>" + (int) (timeUntil / 1000L) % 60 + "</big></big>" : (int) (timeUntil / 1000L) % 60 + "") + (forDialog ? " <small><small><small>seconds</small></small></small>" : " seconds") : (minutes == 1 ? minuteString + (forDialog ? " <small><small><small>min</small></small></small>" : " min") : minuteString + (forDialog ? " <small><small><small>mins</small></small></small>" : " mins"));
    }

    public static void saveAddress(Context ctx, String address) {
        AADefaultPreferences.setParkingTimerAddress(ctx, address);
    }

    public static void ignoreSave(Context ctx, long timeTo, int timerValue) {
    }

    /**
     * End time and location are stored in one preference call; the address is saved separately
     * through saveAddress.
     */
    public static void saveLocation(Context ctx, long timeTo, GeoPoint location) {
        AADefaultPreferences.setParkingTimer(ctx, timeTo, location);
    }

    public static String getSavedAddress(Context ctx) {
        return AADefaultPreferences.getParkingTimerAddress(ctx);
    }

    public static long getSavedTimestamp(Context ctx) {
        return AADefaultPreferences.getParkingTimer(ctx);
    }

    public static GeoPoint getSavedLocation(Context ctx) {
        return AADefaultPreferences.getParkingTimerLocation(ctx);
    }

    public static String formatTime(Context ctx, long time) {
        return DateFormat.getTimeFormat(ctx).format(new Date(time));
    }

    public static String formatCountdown(long timeFuture) {
        return formatTimeUntil(timeFuture, false);
    }

    public static String formatTimeUntil(long timeFuture, boolean forDialog) {
        // Example: 5,430,000 ms left is 5430 s, so hours 1 and minutes 90 % 60 = 30, giving "1 hr
        // 30 mins". Once the end has passed the value is negative: -30,000 ms gives "-30 seconds".
        long timeUntil = timeFuture - System.currentTimeMillis();
        int minutesUntil = (int) (timeUntil / 1000L) / 60;
        minutesUntil %= 60;
        int hoursUntil = (int) (timeUntil / 1000L) / 3600;
        String hours = formatHoursText(hoursUntil, forDialog);
        String minutes = formatMinutesText(minutesUntil, timeUntil, forDialog);
        return hours + minutes;
    }

    public static void reverseGeocodeAndSave(GeoPoint location, final Context ctx, boolean utilize) {

        // utilize is inverted before it is passed to reverseGeocode. Both subscribe and observe
        // run on the io scheduler, so onSuccess writes preferences off the main thread; the
        // Disposable is not kept and errors are dropped.
        app.help.content.AddressLookup.Companion.getInstance().reverseGeocode(ctx.getApplicationContext(), location.getLatitude(), location.getLongitude(), !utilize)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.io())
                .subscribe(new SingleObserver<Bundle>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (bundle != null) {
                            String address = bundle.getString("ADDRESS");
                            // Null, empty and the literal "Unknown address" are skipped, leaving
                            // any saved address unchanged.
                            if (!TextHelper.isNullOrEmpty(address) && !address.equals("Unknown address")) {
                                // Only the text before the first ", " is kept: "A, B, C" saves
                                // "A".
                                String[] addressParts = address.split(", ");
                                TripUtils.saveAddress(ctx, addressParts[0]);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
