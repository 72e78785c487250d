/*
 * Lets views check a target's connection and send a chat state, getting back the reason when a
 * send is blocked.
 */
package app.messaging.controller;

import chat.ChatState;

/**
 * What the messaging controller offers the library's views.
 */
public interface MessagingApi {
    boolean isConnected(String targetId);

    SendBlockReason sendChatState(String targetId, String brandId, ChatState state);
}
