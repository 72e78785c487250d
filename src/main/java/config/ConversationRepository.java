/*
 * Keeps all brands' conversation records in one list, in the order they were added, locked on the
 * repository. A target's current record is the last matching entry, found by scanning backward.
 * Temporary records carry the id TEMP_CONVERSATION until confirmTempConversation swaps in the
 * server's id. Most updates replace a record with a new object, but closing changes the stored
 * record in place. The DataTask methods build tasks whose work takes the same lock when it runs,
 * and pendingRequestId remembers the request that asked for a temporary conversation.
 */
package config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.task.DataTask;
import model.ConversationState;

/**
 * Keeps the conversations of each brand; a brand's current conversation is its latest one.
 */
public class ConversationRepository {
    private final List<ConversationRecord> conversations = new ArrayList<>();
    private long pendingRequestId = -1;

    public synchronized void add(ConversationRecord conversation) {
        // Duplicates are allowed, and a later record for the same target hides earlier ones from
        // getConversation.
        conversations.add(conversation);
    }

    public synchronized ConversationRecord getConversation(String targetId) {
        // Scanning from the end makes the newest record win: with records A closed, B, A pending,
        // target A gives the pending record.
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getTargetId().equals(targetId)) {
                return conversations.get(i);
            }
        }
        return null;
    }

    public synchronized boolean hasOpenConversation(String targetId) {
        ConversationRecord conversation = getConversation(targetId);
        // Only OPEN counts, so PENDING and QUEUED records give false.
        return conversation != null && conversation.getState() == ConversationState.OPEN;
    }

    public synchronized ConversationRecord getOpenConversation(String targetId) {
        // Both lookups run under the one lock, which the nested synchronized calls take again, so
        // the record returned is the one just checked.
        return hasOpenConversation(targetId) ? getConversation(targetId) : null;
    }

    /**
     * Keeps the conversation asked of the server, under a temporary id, until the server names it.
     */
    public synchronized void addTempConversation(String targetId, String brandId, long requestId) {
        // Each call adds another record, so earlier temporary records stay in the list, and the
        // request id overwrites any earlier one.
        pendingRequestId = requestId;
        add(new ConversationRecord(targetId, "TEMP_CONVERSATION", ConversationState.PENDING));
    }

    /**
     * Keeps the conversation whose messages wait in the queue until it is asked of the server.
     */
    public synchronized void createPendingConversation(String targetId, String brandId, long queueTime) {
        // Unlike addTempConversation, this leaves pendingRequestId alone.
        add(new ConversationRecord(targetId, "TEMP_CONVERSATION", ConversationState.QUEUED));
    }

    /** Puts the target's current conversation under the given id and state. */
    public synchronized void updateConversationState(String targetId, String conversationId, ConversationState state) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getTargetId().equals(targetId)) {
                // The record is replaced rather than changed, so anyone holding the old object
                // keeps its old id and state. Only the newest match is touched, and no match
                // changes nothing.
                conversations.set(i, new ConversationRecord(targetId, conversationId, state));
                return;
            }
        }
    }

    public synchronized void setPendingRequestId(long requestId) {
        pendingRequestId = requestId;
    }

    /** Puts the id the server gave in place of the brand's temporary conversation, now open. */
    public synchronized void confirmTempConversation(String targetId, String conversationId) {
        // Runs forward over every record, so all temporary records of the target, not only the
        // newest, take the server's id and become OPEN.
        for (int i = 0; i < conversations.size(); i++) {
            ConversationRecord conversation = conversations.get(i);
            if (conversation.getTargetId().equals(targetId) && "TEMP_CONVERSATION".equals(conversation.getConversationId())) {
                conversations.set(i, new ConversationRecord(targetId, conversationId, ConversationState.OPEN));
            }
        }
        // The pending request is cleared even when no temporary record matched.
        pendingRequestId = -1;
    }

    /** Marks the snapshot's conversation closed; the task gives the conversation, or null. */
    public DataTask<ConversationRecord> updateClosedConversation(ConversationSnapshot snapshot, boolean notify) {
        // The search and the change happen when the task runs, under the repository's lock.
        return new DataTask<>(() -> {
            synchronized (this) {
                for (ConversationRecord conversation : conversations) {
                    // The first record in list order whose id equals the snapshot's id is closed
                    // in place, so references held elsewhere see CLOSE. The snapshot's id falls
                    // back to convId.
                    if (conversation.getConversationId().equals(snapshot.getConversationId())) {
                        conversation.setState(ConversationState.CLOSE);
                        return conversation;
                    }
                }
                return null;
            }
        });
    }

    /** Removes a brand's conversations; the task gives how many. */
    public DataTask<Integer> removeConversations(String targetId) {
        return new DataTask<>(() -> remove(targetId, false));
    }

    /** Removes a brand's closed conversations; the task gives how many. */
    public DataTask<Integer> clearHistory(String targetId) {
        return new DataTask<>(() -> remove(targetId, true));
    }

    private synchronized int remove(String targetId, boolean closedOnly) {
        int removed = 0;
        // The iterator's remove lets entries go during the scan. With closedOnly set, records in
        // any state other than CLOSE stay.
        for (Iterator<ConversationRecord> it = conversations.iterator(); it.hasNext(); ) {
            ConversationRecord conversation = it.next();
            if (conversation.getTargetId().equals(targetId)
                    && (!closedOnly || conversation.getState() == ConversationState.CLOSE)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Forgets the conversation being asked for. */
    public synchronized void resetAll() {
        // Only the pending request is forgotten and the records stay, while clearAll drops the
        // records but keeps the pending request.
        pendingRequestId = -1;
    }

    public synchronized void clearAll() {
        conversations.clear();
    }
}
