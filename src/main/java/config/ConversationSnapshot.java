/*
 * A mutable carrier of a conversation's data with public fields. It is filled field by field after
 * the empty constructor, or built from a ConversationRecord, and setDialogs turns dialogs into
 * DialogData entries.
 */
package config;

import java.util.List;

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

    /**
     * The snapshot of a stored conversation, under the target it belongs to.
     */
    public ConversationSnapshot(String targetId, ConversationRecord conversation) {
        // Only the target, id and state are copied, so participants stay empty, dialogs null and
        // endTime -1.
        this.targetId = targetId;
        this.conversationId = conversation.getConversationId();
        this.state = conversation.getState();
    }

    public void setDialogs(List<CardFrontBinding> dialogs) {
        // The array is rebuilt at the list's size, with one DialogData per dialog in list order;
        // an empty list gives an empty array.
        this.dialogs = new DialogData[dialogs.size()];
        for (int i = 0; i < this.dialogs.length; i++) {
            this.dialogs[i] = new DialogData(dialogs.get(i));
        }
    }

    public String getConversationId() {
        // With conversationId null and convId "c1", the result is "c1".
        return conversationId != null ? conversationId : convId;
    }
}
