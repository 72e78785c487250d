/*
 * A single shared instance that holds no state itself; reset delegates wholly to the companion
 * reset of AccountSettings.
 */
package app.badge;

/**
 * The badge commands' shared state: reset when the app goes to the background, so that read
 * acknowledgements, badge counts and the clear-badge-count request start afresh.
 */
public class BadgeCounter {
    public static final BadgeCounter instance = new BadgeCounter();

    public void reset() {
        AccountSettings.Companion.reset();
    }
}
