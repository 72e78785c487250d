/*
 * Turns reminder type codes 31, 32 and 33 into the service, MOT and insurance descriptions; null
 * or any other code gives an empty string.
 */
package app.validation;

/**
 * Maps a reminder type code to a short description for display.
 */
public final class ReminderTypeFormatter {
    private ReminderTypeFormatter() {
    }

    public String describe(Integer reminderType) {

        if (reminderType != null && reminderType == 31) {
            return "service reminder";

        } else if (reminderType != null && reminderType == 32) {
            return "MOT reminder";

        } else if (reminderType != null && reminderType == 33) {
            return "insurance reminder";

        } else {
            return "";
        }
    }

    /**
     * Single shared instance, since the constructor is private.
     */
    public static final ReminderTypeFormatter INSTANCE = new ReminderTypeFormatter();


}
