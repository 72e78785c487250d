/*
 * A single constant holds the action prefix and success extra for query notifications. The error
 * extra is static, so it is one value shared by every constant.
 */
package app.tasks;

/**
 * The local notifications that tell a task its request ended: each one's action (the prefix,
 * followed by the id of what it is about) and the extra that says whether the request succeeded.
 */
public enum NotificationKeys {
    QUERY_NOTIFICATION("QUERY_MESSAGES_NOTIFICATION_", "QUERY_MESSAGES_SUCCESS");

    /**
     * Same for every constant, unlike the per-constant success key.
     */
    private static final String ERROR_KEY = "NOTIFICATION_ERROR";

    private final String actionPrefix;
    private final String successKey;

    NotificationKeys(String actionPrefix, String successKey) {
        this.actionPrefix = actionPrefix;
        this.successKey = successKey;
    }

    public String getActionPrefix() {
        return actionPrefix;
    }

    public String getSuccessKey() {
        return successKey;
    }

    /** The extra holding why a request failed. */
    public static String getErrorKey() {
        return ERROR_KEY;
    }
}
