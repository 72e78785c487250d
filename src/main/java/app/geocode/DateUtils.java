/*
 * Date helpers. daysBetween counts calendar days from today to a timestamp, and parseCompactDate
 * reads eight-digit year-month-day text. formatDate turns a wrapped millisecond string into
 * readable local time through toLongValue, which pulls the leading signed number out of the text.
 */
package app.geocode;

import com.dormevio.android.aalib.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static int daysBetween(long endDate) {
        Date endDateTemp = new Date(endDate);
        Date currentDateTemp = new Date();

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(currentDateTemp);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDateTemp);

        int year = endCal.get(Calendar.YEAR);
        int month = endCal.get(Calendar.MONTH);
        int day = endCal.get(Calendar.DAY_OF_MONTH);

        Calendar stC = Calendar.getInstance();
        Calendar edC = Calendar.getInstance();

        // Both calendars are cleared and set from year, month and day only, so the difference is
        // taken between local midnights and time of day never affects the count. An end later
        // today gives 0, and one in the past gives a negative number.
        stC.clear();
        stC.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));

        edC.clear();
        edC.set(year, month, day);

        long daysBetween;

        long offset = 0;

        // When a daylight-saving change falls between the two midnights, the span is an hour short
        // or long, and subtracting the offset difference restores whole days. For example, a start
        // at offset 0 and an end at +1h give a span of N days minus 1h and an offset of -1h, so
        // the result is N days.
        if (TimeZone.getDefault().getOffset(edC.getTimeInMillis()) != TimeZone.getDefault().getOffset(stC.getTimeInMillis())) {
            offset = TimeZone.getDefault().getOffset(stC.getTimeInMillis()) - TimeZone.getDefault().getOffset(edC.getTimeInMillis());
        }
        daysBetween = edC.getTimeInMillis() - stC.getTimeInMillis();
        long days = TimeUnit.MILLISECONDS.toDays(daysBetween - offset);

        return (int) days;
    }

    public static long parseCompactDate(String compactDate) {
        // Any parse failure, including null input, returns the current time instead of throwing.
        long validTime = System.currentTimeMillis();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.UK);
            Date d = sdf.parse(compactDate);
            validTime = d.getTime();
        } catch (Exception e) {
            // can't parse, just use current
        }
        return validTime;
    }

    public static String formatDate(String longWrappedinDateFunction) {
        if (longWrappedinDateFunction == null) {
            return null;
        }

        // Get Date from date long timestamp /Date(16064160000000+0000)/
        Date d = new Date(toLongValue(longWrappedinDateFunction));

        // Format date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        return sdf.format(d);
    }

    public static long toLongValue(String longWrappedinDateFunction) {
        if (longWrappedinDateFunction == null) {
            throw new IllegalArgumentException("longWrappedinDateFunction cannot be null");
        }

        if (longWrappedinDateFunction.isEmpty()) {
            return 0l;
        }

        StringBuilder sb = new StringBuilder(13);
        // Collects digits plus a leading minus, and stops at the first '+' or '-' that follows
        // collected characters, so "/Date(123+0000)/" gives 123. Text without digits fails in
        // parseLong, is logged, and returns 0.
        for (Character c : longWrappedinDateFunction.toCharArray()) {
            if ((c == '+' || c == '-') && sb.length() > 0) {
                break;
            }
            if (Character.isDigit(c) || c == '-') {
                sb.append(c);
            }
        }

        String longString = sb.toString().trim();
        long longValue = 0l;
        try {
            longValue = Long.parseLong(longString);
        } catch (Exception ex) {
            LogHelper.logException("DateUtils", ex.getMessage(), ex);
        }
        return longValue;
    }
}
