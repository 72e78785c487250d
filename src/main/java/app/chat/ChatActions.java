/*
 * Message rows call back into their conversation screen through this interface. They ask whether
 * links may open and which route opens them, they toggle selection, and they ask for a failed
 * message to be resent.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import app.chat.view.BaseMessageViewHolder;
import config.MessageType;

/**
 * What the conversation screen lets its messages do.
 */
public interface ChatActions {
    /**
     * True while links in messages must not open, for instance while messages are being selected.
     */
    boolean isLinkClickDisabled();

    /** True when the host app handles the links of messages itself. */
    boolean hasLinkHandler();

    /** The intent that hands a message's link to the host app's link handler. */
    Intent buildLinkIntent(String messageId, BaseMessageViewHolder holder, String url);

    /** Opens the links of messages. */
    LinkHandler getLinkHandler();

    /** Selects the message, or unselects it when it is selected; gives whether it is selected now. */
    boolean toggleSelection(String messageId, BaseMessageViewHolder holder, View view);

    /**
     * Sends a message of the conversation again; gives -1 once the resend is under way, or else
     * the string resource that tells why the message can't be sent again.
     */
    int resendMessage(String eventId, String dialogId, MessageType.SenderType senderType);

    /**
     * Opens a link of a message of a conversation.
     */
    interface LinkHandler {
        /**
         * The url arrives with whether it is external and which conversation it came from, so an
         * implementation can choose where to open it; ConversationFragment ignores both.
         */
        void openUrl(String url, boolean external, String conversationId);
    }
}
