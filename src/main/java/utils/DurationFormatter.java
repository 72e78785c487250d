/*
 * Formats a millisecond count as zero-padded minutes and seconds, with leftover milliseconds cut
 * off. For example, 125999 gives "02:05".
 */
package utils;

import java.util.Locale;

/**
 * Writes a length of time as minutes and seconds, "mm:ss".
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** The duration in milliseconds, as "mm:ss": 65000 gives "01:05". */
    public static String format(int millis) {
        int seconds = millis / 1000;
        // Locale.US keeps the digits ASCII. Minutes are not capped at two digits, so 6000000 ms
        // gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
