/*
 * Declares the one callback a dispatch queue calls for each message, with a do-nothing version for
 * queues that need none.
 */
package app.preview;

import android.os.Message;

/**
 * Handles the messages sent to a dispatch queue.
 */
public interface MessageCallback {
    void onMessage(Message message);

    /**
     * Leaves every message unhandled.
     */
    class DefaultMessageCallback implements MessageCallback {
        @Override
        public void onMessage(Message message) {
        }
    }
}
