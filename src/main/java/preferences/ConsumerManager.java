/*
 * Tracks, in one synchronized flag, whether the conversation screen exists. Creation sets the
 * flag; destruction clears it and logs.
 */
package preferences;

import app.logging.Logger;

/**
 * The consumer's state while the conversation screen is shown.
 */
public class ConsumerManager {
    /**
     * Stays false until onConversationCreated runs.
     */
    private boolean conversationShown;

    public synchronized void onConversationCreated() {
        conversationShown = true;
    }

    public synchronized void onConversationDestroyed() {
        conversationShown = false;
        Logger.instance.debug("ConsumerManager", "conversation destroyed");
    }

    public synchronized boolean isConversationShown() {
        return conversationShown;
    }
}
