/*
 * Keeps three process-wide static boolean flags for the conversation background, each written by
 * its own setter; only backgroundActive can be read back, and only state changes are logged.
 */
package app.sdk.config;

import app.logging.Logger;

/**
 * Holds global flags for the conversation background state.
 **/
public class ConversationBackground {

    /**
     * Log tag passed to Logger when the background state changes.
     */
    protected static final String TAG = "c";

    private static boolean backgroundState = false;
    private static boolean backgroundFlag = false;
    /**
     * Returned by isBackgroundActive(); false until setBackgroundActive(true) is called.
     */
    private static boolean backgroundActive = false;

    public static boolean isBackgroundActive() {
        return backgroundActive;
    }

    public static void setBackgroundState(boolean backgroundState) {
        Logger.instance.debug(TAG, "Setting conversation background state to: " + backgroundState);
        ConversationBackground.backgroundState = backgroundState;
    }

    public static void setBackgroundFlag(boolean backgroundFlag) {
        ConversationBackground.backgroundFlag = backgroundFlag;
    }

    public static void setBackgroundActive(boolean backgroundActive) {
        ConversationBackground.backgroundActive = backgroundActive;
    }
}
