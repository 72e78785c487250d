package config;

import android.os.Bundle;

import app.messaging.controller.MessagingManager;
import app.preview.BroadcastSender;

/**
 * Tells the library's views that the server took a message.
 */
public final class CardBackBinding {
    private CardBackBinding() {
    }

    public static void onMessageSent(MessagingManager manager, String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_ID_EXTRA", messageId);
        BroadcastSender.send("BROADCAST_MESSAGE_SENT", bundle);
    }
}
