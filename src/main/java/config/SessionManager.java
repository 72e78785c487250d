/*
 * Keeps two process-wide flags, each set by its begin call and cleared by its end call; one end
 * clears a flag however many begins came before it.
 */
package config;

/**
 * Whether the session's set-up steps that others wait for are running: the load of the stored
 * data, and the check of the site settings.
 */
public final class SessionManager {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    private static volatile boolean databaseLoading;
    private static volatile boolean siteSettingsChecking;

    private SessionManager() {
    }

    public static void beginDatabaseLoad() {
        databaseLoading = true;
    }

    public static void endDatabaseLoad() {
        databaseLoading = false;
    }

    public static void beginSiteSettingsCheck() {
        siteSettingsChecking = true;
    }

    public static void endSiteSettingsCheck() {
        siteSettingsChecking = false;
    }
}
