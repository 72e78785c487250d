/*
 * Gives wall-clock milliseconds since the epoch from one shared instance.
 */
package app.preview;

/**
 * The clock the library measures durations with.
 */
public class TimeProvider {
    public static final TimeProvider instance = new TimeProvider();

    public long now() {
        return System.currentTimeMillis();
    }
}
