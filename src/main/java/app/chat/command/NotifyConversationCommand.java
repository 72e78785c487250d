/*
 * Packs a conversation id, an account id and a start and end sequence into a notify-conversation
 * request and sends it through the shared task dispatcher. Nothing is reported back, and each
 * execute sends a fresh request built from the stored values.
 */
package app.chat.command;

import app.task.Command;

import dispatch.TaskDispatcher;

import messaging.NotifyConversationRequest;

public class NotifyConversationCommand implements Command {
    private String conversationId;
    private String accountId;
    private int startSequence, endSequence;

    public NotifyConversationCommand(String conversationId, String accountId, int startSequence, int endSequence) {
        this.conversationId = conversationId;
        this.accountId = accountId;
        this.startSequence = startSequence;
        this.endSequence = endSequence;
    }

    @Override
    public void execute() {
        NotifyConversationRequest notifyConversation = new NotifyConversationRequest(this.conversationId, this.accountId, this.startSequence, this.endSequence);
        TaskDispatcher.getInstance().send(notifyConversation);
    }
}
