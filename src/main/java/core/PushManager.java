/*
 * Holds a MessagingManager and, on reset, resets the count of the shared BadgeCounter.instance.
 */
package core;

import app.badge.BadgeCounter;
import app.messaging.controller.MessagingManager;

/**
 * The push side of the messaging session: the unread badge the pushes counted.
 */
public class PushManager {
    private final MessagingManager messagingManager;

    public PushManager(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    /** Clears the unread count when the session is reset. */
    public void reset() {
        BadgeCounter.instance.reset();
    }
}
