/*
 * Converts server date strings and epoch milliseconds into millisecond values, calendar-day counts
 * and display text. String inputs go through parseTimeMillis, which formatDate and formatTimeOfDay
 * build on; parseTimeMillis and parseCompactTimestamp return the current time instead of throwing
 * when parsing fails. daysUntil supplies the count that getDaysLeftText turns into a label, and
 * remainingTimeText builds a format template from buildUnitPhrase and then fills it. Every method
 * is static and no state is shared between calls.
 */
package com.dormevio.android.dormevio.utils;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    /**
     * Reads the text between the first "(" and the first ")" (or up to the end when there is no
     * ")") as epoch milliseconds, so "(1000)" gives 1000. With no "(" at all, indexOf gives -1 and
     * startCut + 1 is 0, so the whole string is used. Otherwise it tries a yyyy-MM-dd date at
     * midnight in the device zone, and null, empty or unparseable input yields the current time.
     */
    public static long parseTimeMillis(String mongoDate) {
        if (TextHelper.isNullOrEmpty(mongoDate)) {
            return System.currentTimeMillis();
        }
        int startCut = mongoDate.indexOf("(");
        int endCut = mongoDate.indexOf(")");
        String dateStr;
        if (endCut == -1) {
            dateStr = mongoDate.substring(startCut + 1, mongoDate.length());
        } else {
            dateStr = mongoDate.substring(startCut + 1, endCut);
        }
        try {
            return Long.parseLong(dateStr);
        } catch (Exception e) {
            try {
                java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                Date date = simpleDateFormat.parse(dateStr);
                return date.getTime();
            } catch (Exception e2) {
                return System.currentTimeMillis();
            }
        }
    }

    /**
     * Bad input shows today's date, e.g. 05/06/2016, because parseTimeMillis falls back to now.
     */
    public static String formatDate(String mongoDate) {
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        return simpleDateFormat.format(DateTimeUtils.parseTimeMillis(mongoDate));
    }

    /**
     * Copies the current time of day onto the given date so that only whole days separate the two
     * instants, and rounding absorbs a daylight-saving hour (23 h rounds to 1 day). The result is
     * now minus the given date, so a date two days ahead gives -2 and one two days ago gives 2.
     */
    public static long daysBetweenIgnoringTime(long futureEpoch) {
        Calendar currentCalendar = Calendar.getInstance(Locale.UK);
        Calendar futureCalendar = Calendar.getInstance(Locale.UK);
        futureCalendar.setTimeInMillis(futureEpoch);

        futureCalendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY));
        futureCalendar.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE));
        futureCalendar.set(Calendar.SECOND, currentCalendar.get(Calendar.SECOND));
        futureCalendar.set(Calendar.MILLISECOND, currentCalendar.get(Calendar.MILLISECOND));

        long difference = currentCalendar.getTimeInMillis() - futureCalendar.getTimeInMillis();
        long daysBetween = Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
        return daysBetween;
    }

    /**
     * Takes a date and returns an integer number of days until or ago it was.
     */
    public static int daysUntil(long untilTime) {
        Date currentDate = new Date();
        Date futureDate = new Date(untilTime);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        Calendar futureCalendar = Calendar.getInstance();
        futureCalendar.setTime(futureDate);
        int yearForFutureCalendar = futureCalendar.get(Calendar.YEAR);
        int monthForFutureCalendar = futureCalendar.get(Calendar.MONTH);
        int dayOfMonthForFutureCalendar = futureCalendar.get(Calendar.DAY_OF_MONTH);

        long startTime, endTime;

        Calendar startCalendar, endCalendar;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // clear() zeroes every field first, so set(year, month, day) lands exactly on local
        // midnight with no leftover time from getInstance.
        startCalendar.clear();
        startCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
        endCalendar.clear();
        endCalendar.set(yearForFutureCalendar, monthForFutureCalendar, dayOfMonthForFutureCalendar);

        //-- daylight savings setup
        int startTimeDaySaving = 0;
        // When the two midnights have different offsets, the start offset minus the end offset is
        // subtracted. For example, a start at +1h and an end at +0h make the span one hour over
        // whole days, and 3,600,000 ms is removed.
        if (TimeZone.getDefault().getOffset(endCalendar.getTimeInMillis()) != TimeZone.getDefault().getOffset(startCalendar.getTimeInMillis())) {
            startTimeDaySaving = TimeZone.getDefault().getOffset(startCalendar.getTimeInMillis()) - TimeZone.getDefault().getOffset(endCalendar.getTimeInMillis());
        }
        startTime = startCalendar.getTimeInMillis();
        endTime = endCalendar.getTimeInMillis();
        // reduce daysaving time to existing time frame
        long diff = endTime - startTime - startTimeDaySaving;

        // toDays truncates toward zero, so tomorrow gives 1 and yesterday -1 whatever the time of
        // day of untilTime.
        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * Negative counts give the expired or overdue string, depending on useExpired. Counts from 0
     * to 60 fill days_left through MessageFormat, and anything above 60 returns null, which
     * callers must handle.
     */
    public static String getDaysLeftText(Context context, long registrationDate, boolean useExpired) {
        int daysLeft = daysUntil(registrationDate);
        if (daysLeft <= 60) {
            if (daysLeft < 0) {
                return context.getString(useExpired ? R.string.expired : R.string.overdue);
            }
            return MessageFormat.format(context.getResources().getString(R.string.days_left), daysLeft);
        } else {
            return null;
        }
    }

    /**
     * Returns a format template, not final text: 0 gives "", 1 gives "%d hour" and 2 or more gives
     * "%d hours " with a trailing space. The number is supplied later by String.format.
     */
    private static String buildUnitPhrase(Long units, String name) {
        StringBuilder builder = new StringBuilder();
        if (units > 0) {
            builder.append("%d ").append(name);
            if (units > 1) {
                builder.append("s ");
            }
        }
        return builder.toString();
    }

    @NonNull
    public static StringBuilder formatDateUpper(Long epochInMillis) {
        // The month name comes from the device locale and is upper-cased with UK rules, so it
        // appears in capitals.
        return new StringBuilder(DateFormat.format("dd MMM yyy", new Date(epochInMillis)).toString().toUpperCase(Locale.UK));
    }

    // Example: 20160605T100000.000 Z
    public static long parseCompactTimestamp(String timestamp) {
        try {
            java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS z", Locale.UK);
            Date date = simpleDateFormat.parse(timestamp);
            return date.getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Calendar.add rolls the month and year over, e.g. 31 January becomes 1 February; if anything
     * throws, the input is returned unchanged.
     */
    public static Date addOneDay(Date date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1); //minus number would decrement the days
            return cal.getTime();
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Expect the date in this format 2019-02-20T11:18:31Z
     */
    public static String remainingTimeText(String dateString) {
        if (!TextHelper.isNullOrEmpty(dateString)) {
            java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SS'Z'", Locale.UK);
            // The trailing Z is matched only as a literal, so UTC must be set here or the time
            // would be read in the device zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = simpleDateFormat.parse(dateString);
                Calendar now = Calendar.getInstance(Locale.UK);
                Calendar expirationTime = Calendar.getInstance(Locale.UK);
                expirationTime.setTimeInMillis(date.getTime());
                // add 1 minute to the expiration time
                expirationTime.add(Calendar.MINUTE, 1);
                // Once now reaches the expiry plus one minute, nothing is built and the method
                // returns an empty string.
                if (now.before(expirationTime)) {
                    long timeLeft = expirationTime.getTimeInMillis() - now.getTimeInMillis();
                    long hours = TimeUnit.MILLISECONDS.toHours(timeLeft);
                    long allMinutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft);
                    long remainingMinutes = allMinutes - TimeUnit.HOURS.toMinutes(hours);

                    StringBuilder formatter = new StringBuilder();
                    formatter.append(buildUnitPhrase(hours, "hour"));
                    // The separator is added only when an hour phrase exists, so a minutes-only
                    // result has no leading space.
                    if (formatter.length() > 1) {
                        formatter.append(" ");
                    }
                    formatter.append(buildUnitPhrase(remainingMinutes, "minute"));

                    String outputString = "";
                    // The arguments follow the template's %d order, hours then minutes, and
                    // String.format ignores surplus arguments when a phrase is empty. For example,
                    // 90 minutes left gives "1 hour 30 minutes ".
                    if (hours > 0) {
                        outputString = String.format(Locale.UK, formatter.toString(), hours, remainingMinutes);
                    } else {
                        outputString = String.format(Locale.UK, formatter.toString(), remainingMinutes);
                    }
                    return outputString;
                }
            } catch (Exception e) {
                AppLog.logVerbose("getSmartRemainTime", e.toString());
            }
        }
        return "";
    }

    /**
     * Formats the time of day (hour:minute) of the timestamp parsed by DateTimeUtils.parseTimeMillis
     */
    public static String formatTimeOfDay(String serverTimeInUtc) {
        // The hour and minute are read in the device zone, with the minute zero-padded and the
        // hour not, e.g. 9:05.
        long serverTimeInUtcMillis = DateTimeUtils.parseTimeMillis(serverTimeInUtc);
        java.util.Calendar serverCalendar = java.util.Calendar.getInstance();
        serverCalendar.setTimeInMillis(serverTimeInUtcMillis);
        int serverHour = serverCalendar.get(java.util.Calendar.HOUR_OF_DAY);
        int serverMinute = serverCalendar.get(java.util.Calendar.MINUTE);
        String formattedTime = serverHour + ":" + (serverMinute < 10 ? "0" : "") + serverMinute;
        return formattedTime;
    }

    /**
     * This method will take two values and return the date difference from now til then, e.g:
     * " just now"
     * " xx seconds ago"
     * " xx minutes ago"
     * " xx hours ago"
     * " xx days ago"
     * " xx weeks ago"
     * " xx months ago"
     * " ages ago"
     *
     * @param now  - now Date in milliseconds as a long value
     * @param then - then Date in milliseconds as a long value
     * @return - the formatted String
     */
    public static String timeAgo(long now, long then) {

        // A then later than now makes diff negative, which falls into the first branch as "just
        // now".
        long diff = now - then;

        if (diff < (2 * 1000)) { // less than 2 seconds
            return "just now";
        }
        if (diff < (60 * 1000)) { // <1 minute
            return diff / (1000) + " seconds ago";
        }
        if (diff < (60 * 60 * 1000)) { // < 1 hour
            return diff / (60 * 1000) + " minute" + (diff <= (60 * 1000) ? "" : "s") + " ago";
        }
        if (diff < (24 * 60 * 60 * 1000)) { // < 24 hour
            return diff / (60 * 60 * 1000) + " hour" + (diff <= (60 * 60 * 1000) ? "" : "s") + " ago";
        }
        if (diff < (7 * 24 * 60 * 60 * 1000)) { // < 7 days
            return diff / (24 * 60 * 60 * 1000) + " day" + (diff <= (24 * 60 * 60 * 1000) ? "" : "s") + " ago";
        }
        // The L makes this product long, because four weeks is 2,419,200,000 ms, above the int
        // maximum; the seven-day figure of 604,800,000 still fits in an int.
        if (diff < (4 * 7 * 24 * 60 * 60L * 1000)) { // < 1 month
            return diff / (7 * 24 * 60 * 60 * 1000) + " week" + (diff <= (7 * 24 * 60 * 60 * 1000) ? "" : "s") + " ago";
        }
        // A month here is four weeks and a year is twelve of them (336 days), so 60 days gives "2
        // months ago".
        if (diff < (12 * 4 * 7 * 24 * 60 * 60L * 1000)) { // < one year
            return diff / (4 * 7 * 24 * 60 * 60L * 1000) + " month" + (diff <= (4 * 7 * 24 * 60 * 60L * 1000) ? "" : "s") + " ago";
        }
        if (diff > (12 * 4 * 7 * 24 * 60 * 60L * 1000)) { // > 1 year
            return "ages ago";
        }
        return null;
    }

}
