package config;

import app.conversation.ConversationChannel;
import app.conversation.ParticipantsGroup;
import model.CloseReason;
import model.DialogState;
import model.DialogType;

/**
 * A dialog as the library keeps it: its ids, kind, participants and state.
 */
public class CardFrontBinding {
    private String conversationId;
    private String convId;
    private String dialogId;
    private ParticipantsGroup participants = new ParticipantsGroup();
    private ConversationChannel.ChannelType channelType = ConversationChannel.ChannelType.MESSAGING;
    private DialogType dialogType = DialogType.MAIN;
    private CloseReason closedBy;
    private long creationTs = -1;
    private long endTs = -1;
    private DialogState state;
    private String targetId;
    private String brandId;

    public CardFrontBinding(String conversationId, String dialogId, DialogState state) {
        this.conversationId = conversationId;
        this.convId = conversationId;
        this.dialogId = dialogId;
        this.state = state;
    }

    /** A dialog of a brand's conversation, as the library opens it for a message. */
    public CardFrontBinding(String targetId, String brandId, String conversationId, String dialogId, DialogState state) {
        this(conversationId, dialogId, state);
        this.targetId = targetId;
        this.brandId = brandId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConvId() {
        return convId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public ParticipantsGroup getParticipants() {
        return participants;
    }

    public ConversationChannel.ChannelType getChannelType() {
        return channelType;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public CloseReason getClosedBy() {
        return closedBy;
    }

    public long getCreationTs() {
        return creationTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public DialogState getState() {
        return state;
    }

    public void setState(DialogState state) {
        this.state = state;
    }

    public boolean isOpen() {
        return state == DialogState.OPEN;
    }

    /** A dialog the consumer can still write in: open, or waiting for an agent. */
    public boolean isActive() {
        return state == DialogState.OPEN || state == DialogState.PENDING || state == DialogState.QUEUED;
    }
}
