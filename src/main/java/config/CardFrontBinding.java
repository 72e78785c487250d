/*
 * Holds one dialog's ids, participants, channel, type, close reason, timestamps and state, with a
 * list of socket requests held back until the dialog opens. The list is the only shared state that
 * is locked. setState and confirm lock on the list object itself, and getPendingQueue hands out
 * that same list, so locking on the returned object is what keeps additions in step with the
 * draining here. confirm rewrites the ids and the waiting messages first, and only then opens the
 * dialog, which hands the waiting requests to TaskDispatcher.
 */
package config;

import java.util.ArrayList;
import java.util.List;

import app.conversation.ConversationChannel;
import app.conversation.ParticipantsGroup;
import dispatch.TaskDispatcher;
import messaging.SendMessageRequest;
import model.CloseReason;
import model.DialogState;
import model.DialogType;
import socket.SocketRequest;

/**
 * A dialog as the library keeps it: its ids, kind, participants and state.
 */
public class CardFrontBinding {
    private String conversationId;
    /**
     * convId always equals conversationId: the constructor and confirm set both to the same value,
     * and nothing else writes either.
     */
    private String convId;
    private String dialogId;
    private ParticipantsGroup participants = new ParticipantsGroup();
    private ConversationChannel.ChannelType channelType = ConversationChannel.ChannelType.MESSAGING;
    private DialogType dialogType = DialogType.MAIN;
    private CloseReason closedBy;
    /**
     * creationTs and endTs start at -1, and nothing in this class changes them.
     */
    private long creationTs = -1;
    private long endTs = -1;
    private DialogState state;
    private String targetId;
    private String brandId;
    /**
     * Requests stay in the order they were added, and setState drains them in that order.
     */
    private final List<SocketRequest<?, ?>> pendingQueue = new ArrayList<>();
    private long firstMessagePositionInQueue = -1;

    /**
     * This form leaves targetId and brandId null. Participants start empty, the channel is
     * MESSAGING and the type is MAIN.
     */
    public CardFrontBinding(String conversationId, String dialogId, DialogState state) {
        this.conversationId = conversationId;
        this.convId = conversationId;
        this.dialogId = dialogId;
        this.state = state;
    }

    /** A dialog of a brand's conversation, as the library opens it for a message. */
    public CardFrontBinding(String targetId, String brandId, String conversationId, String dialogId, DialogState state) {
        // The three-id constructor runs first, so convId mirrors the conversation id here too.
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

    /**
     * A dialog that opens sends the messages that waited for it, in the order they were queued.
     */
    public void setState(DialogState state) {
        // The state is stored before draining, so isOpen already reports true while the waiting
        // requests are sent. Any state other than OPEN is only stored.
        this.state = state;
        if (state == DialogState.OPEN) {
            List<SocketRequest<?, ?>> waiting;
            // The requests are copied and the list cleared under the lock, then sent after the
            // lock is released. Sending therefore never holds the list's lock, and a request added
            // meanwhile stays in the list for the next opening instead of being sent twice.
            synchronized (pendingQueue) {
                waiting = new ArrayList<>(pendingQueue);
                pendingQueue.clear();
            }
            // Setting OPEN on a dialog that is already open sends whatever was queued since; with
            // nothing queued, the loop sends nothing.
            for (SocketRequest<?, ?> request : waiting) {
                TaskDispatcher.getInstance().send(request);
            }
        }
    }

    /**
     * The server named the conversation this dialog was opened for under temporary ids: the dialog
     * becomes its main dialog, which carries the conversation's id, and opens, sending the
     * messages that waited for it to that id.
     */
    public void confirm(String conversationId) {
        this.conversationId = conversationId;
        this.convId = conversationId;
        // The dialog id also takes the conversation id, so after confirm all three ids are equal.
        this.dialogId = conversationId;
        // The waiting messages get the new id before setState sends them; otherwise they would go
        // out under the temporary id. Requests other than SendMessageRequest are sent unchanged.
        synchronized (pendingQueue) {
            for (SocketRequest<?, ?> request : pendingQueue) {
                if (request instanceof SendMessageRequest) {
                    ((SendMessageRequest) request).setConversationId(conversationId);
                }
            }
        }
        setState(DialogState.OPEN);
    }

    /** The agent assigned to the dialog, null while there is none. */
    public String getAgentId() {
        // The assignedAgents array is read as it is; with several agents, the first one is
        // returned.
        String[] agents = participants.assignedAgents;
        return agents.length == 0 ? null : agents[0];
    }

    /** The place in the queue of the dialog's first waiting message; -1 when none waits. */
    public long getFirstMessagePositionInQueue() {
        return firstMessagePositionInQueue;
    }

    public void setFirstMessagePositionInQueue(long firstMessagePositionInQueue) {
        this.firstMessagePositionInQueue = firstMessagePositionInQueue;
    }

    /** The messages waiting for the dialog to open. */
    public List<SocketRequest<?, ?>> getPendingQueue() {
        return pendingQueue;
    }

    public boolean isOpen() {
        return state == DialogState.OPEN;
    }

    /** A dialog the consumer can still write in: open, or waiting for an agent. */
    public boolean isActive() {
        // PENDING and QUEUED dialogs count as active but not open, so isActive and isOpen differ
        // for exactly those two states. Every other state, and a null state, is neither.
        return state == DialogState.OPEN || state == DialogState.PENDING || state == DialogState.QUEUED;
    }
}
