package config;

import app.conversation.DialogData;
import app.conversation.ParticipantsGroup;
import model.CloseReason;
import model.ConversationState;

/**
 * A conversation as the library keeps it: its ids, participants, state and dialogs.
 */
public class ConversationSnapshot {
    public String convId;
    public String conversationId;
    public String accountId;
    public String targetId;
    public ParticipantsGroup participants = new ParticipantsGroup();
    public CloseReason closeReason;
    public ConversationState state;
    public DialogData[] dialogs;
    public long endTime = -1;

    public ConversationSnapshot() {
    }

    public String getConversationId() {
        return conversationId != null ? conversationId : convId;
    }
}
