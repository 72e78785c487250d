/*
 * Keeps messages in memory in one list, in the order they were kept. A map from row ids points at
 * the same message objects, and a separate map holds file records under their own row counter.
 * Brand filtering goes through manager.dialogsManager, so a message's brand is known only while
 * its dialog is. Methods lock on the instance; the DataTask methods do their work when the task
 * runs, and updateFileRowId and setFileLocalPath broadcast after releasing the lock.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.os.Bundle;

import app.messaging.controller.MessagingManager;
import app.preview.BroadcastSender;
import app.task.DataTask;
import model.AcceptStatus;
import model.DialogState;
import queue.RequestTracker;

/**
 * The messages of the dialogs, the secure forms they carry, and the messages already acknowledged.
 * The conversation screen is told (BROADCAST_MESSAGES_CHANGED) when a message is kept with notify,
 * or its file joined or kept.
 */
public class FormsManager implements MessageStore {
    public final FormsStore store = new FormsStore();
    public final RequestTracker requestTracker = new RequestTracker();

    private final MessagingManager manager;
    private final List<MessageType> messages = new ArrayList<>();
    private final Set<String> acknowledged = new HashSet<>();
    /**
     * Row ids outlive removals: remove and clearAll leave this map alone, which is why getRow also
     * checks the list.
     */
    private final Map<Long, MessageType> rows = new HashMap<>();
    private final Map<Long, FileMessageRecord> files = new HashMap<>();
    /**
     * Starts at 0 and is pre-incremented, so the first row is 1. Ids are never reused, even after
     * clearAll.
     */
    private long lastRowId;
    private long lastFileRowId;

    public FormsManager(MessagingManager manager) {
        this.manager = manager;
    }

    /**
     * Keeps a message; the task gives its row id. A message whose event is kept already takes the
     * place of the kept one, and the task gives -1.
     */
    public DataTask<Long> addMessage(MessageType message, boolean notify) {
        return new DataTask<>(() -> {
            synchronized (this) {
                // A message for the temporary dialog after the server named it goes under the name.
                CardFrontBinding named = manager.dialogsManager.getDialog("TEMP_DIALOG") == null ? manager.dialogsManager.getActiveDialog() : null;
                if ("TEMP_DIALOG".equals(message.getDialogId()) && named != null) {
                    message.setDialogId(named.getDialogId());
                }
                for (int i = 0; i < messages.size(); i++) {
                    // A null event id never matches, so such messages are always appended.
                    if (message.getEventId() != null && message.getEventId().equals(messages.get(i).getEventId())) {
                        // Rows are compared by identity, and every row holding the old object is
                        // pointed at the new one. If e1 was kept as row 3, keeping another e1
                        // makes row 3 give the new message, the task gives -1, and lastRowId stays
                        // put.
                        for (Map.Entry<Long, MessageType> row : rows.entrySet()) {
                            if (row.getValue() == messages.get(i)) {
                                row.setValue(message);
                            }
                        }
                        messages.set(i, message);
                        return -1L;
                    }
                }
                messages.add(message);
                rows.put(++lastRowId, message);
                return lastRowId;
            }
        }).onBackground(() -> {
            if (notify) {
                notifyChanged();
            }
        });
    }

    private static void notifyChanged() {
        BroadcastSender.send("BROADCAST_MESSAGES_CHANGED", new Bundle());
    }

    /** The message kept under the row id, or null. */
    private MessageType getRow(long rowId) {
        MessageType message = rows.get(rowId);
        // A row whose message was removed from the list gives null, so later updates to it are
        // skipped.
        return message != null && messages.contains(message) ? message : null;
    }

    /** Moves the message of the row into the dialog. */
    public DataTask<Void> updateDialogId(long rowId, String dialogId) {
        return new DataTask<>(() -> {
            synchronized (this) {
                MessageType message = getRow(rowId);
                if (message != null) {
                    message.setDialogId(dialogId);
                }
                return null;
            }
        });
    }

    /** Moves every message of a dialog into another, as when the server names a temporary dialog. */
    public synchronized void moveMessages(String fromDialogId, String toDialogId) {
        // Runs at once rather than as a task, and sends no broadcast.
        for (MessageType message : messages) {
            if (fromDialogId.equals(message.getDialogId())) {
                message.setDialogId(toDialogId);
            }
        }
    }

    /** Joins the message of the row to the file it carries. */
    public DataTask<Void> updateFileRowId(long rowId, long fileRowId) {
        return new DataTask<>(() -> {
            synchronized (this) {
                MessageType message = getRow(rowId);
                if (message != null) {
                    message.setFileRowId(fileRowId);
                }
            }
            // The broadcast goes out after the lock is released, even when the row is unknown.
            notifyChanged();
            return null;
        });
    }

    /**
     * Changes the state without a broadcast; an unknown or removed row is ignored.
     */
    public synchronized void updateMessageState(long rowId, MessageType.MessageState state) {
        MessageType message = getRow(rowId);
        if (message != null) {
            message.setMessageState(state);
        }
    }

    /** Keeps the file a message of the row carries; the task gives the file's row id. */
    public DataTask<Long> addFileMessage(long messageRowId, FileMessageRecord file) {
        return new DataTask<>(() -> {
            synchronized (this) {
                // File row ids count separately from message row ids, starting at 1. Nothing is
                // broadcast here.
                files.put(++lastFileRowId, file);
                return lastFileRowId;
            }
        });
    }

    /** The file kept under the row id, or null. */
    public synchronized FileMessageRecord getFile(long fileRowId) {
        return files.get(fileRowId);
    }

    /** The file of the row was downloaded to the local path. */
    public void setFileLocalPath(long fileRowId, String localPath) {
        synchronized (this) {
            FileMessageRecord file = files.get(fileRowId);
            if (file != null) {
                // The record is immutable, so a copy with only the local path changed replaces it.
                // An unknown id stores nothing, yet the broadcast is still sent.
                files.put(fileRowId, new FileMessageRecord(file.getThumbnailPath(), file.getFileName(), localPath,
                        file.getRemotePath(), file.getMessageRowId()));
            }
        }
        notifyChanged();
    }

    public void updateMessageState(String eventId, MessageType.MessageState state) {
        List<String> eventIds = new ArrayList<>();
        eventIds.add(eventId);
        updateMessagesState(eventIds, state);
    }

    /** Who the consumer's messages of a brand are sent as: the brand's consumer. */
    public String getOriginatorId(String brandId) {
        return manager.localizationHelper.getConsumerId(brandId);
    }

    /** Stamps a message with the present time, as when it is sent again; the task gives the time. */
    public DataTask<Long> updateMessageTimestamp(String eventId) {
        return new DataTask<>(() -> {
            // The time is read once before locking, so every message with the event id gets the
            // same value. The task gives that time even when no message matched.
            long now = System.currentTimeMillis();
            synchronized (this) {
                for (MessageType message : messages) {
                    if (eventId.equals(message.getEventId())) {
                        message.setTimestamp(now);
                    }
                }
            }
            return now;
        });
    }

    /** The server took the message: it is sent, under the given sequence. */
    public synchronized void updateMessageSequence(String eventId, int sequence) {
        for (MessageType message : messages) {
            // Every message with the event id is marked SENT, whatever its earlier state.
            if (eventId.equals(message.getEventId())) {
                message.setServerSequence(sequence);
                message.setMessageState(MessageType.MessageState.SENT);
            }
        }
    }

    public DataTask<MessageType> getMessage(String eventId) {
        return new DataTask<>(() -> {
            synchronized (this) {
                for (MessageType message : messages) {
                    // eventId must not be null, since equals is called on it. The first match in
                    // the order kept is returned.
                    if (eventId.equals(message.getEventId())) {
                        return message;
                    }
                }
                return null;
            }
        });
    }

    /** The messages of a dialog, in the order they were kept. */
    public synchronized List<MessageType> getMessages(String dialogId) {
        // Each call builds a new list, so removing from it leaves the store alone, though the
        // messages in it are the stored objects.
        List<MessageType> found = new ArrayList<>();
        for (MessageType message : messages) {
            if (dialogId.equals(message.getDialogId())) {
                found.add(message);
            }
        }
        return found;
    }

    public synchronized void updateMessagesState(List<String> eventIds, MessageType.MessageState state) {
        for (MessageType message : messages) {
            if (eventIds.contains(message.getEventId())) {
                message.setMessageState(state);
            }
        }
    }

    /** Shows the other side's answer to a form on the message that carried it. */
    public void setFormMessageState(SecureForm form, AcceptStatus status) {
        if (form == null) {
            return;
        }
        List<String> eventIds = new ArrayList<>();
        eventIds.add(form.getEventId());
        // ERROR maps to ERROR and READ to READ; every other status marks the message RECEIVED.
        updateMessagesState(eventIds, status == AcceptStatus.ERROR ? MessageType.MessageState.ERROR
                : status == AcceptStatus.READ ? MessageType.MessageState.READ : MessageType.MessageState.RECEIVED);
    }

    /** The ids of the messages the consumer has acknowledged. */
    public Set<String> getAckTracker() {
        // The set itself is returned, so additions made through it are what resetAll and clearAll
        // empty.
        return acknowledged;
    }

    /** Removes a brand's messages; the task gives how many. */
    public DataTask<Integer> removeAllMessages(String brandId) {
        return new DataTask<>(() -> remove(brandId, false));
    }

    /** Removes the messages of a brand's closed dialogs; the task gives how many. */
    public DataTask<Integer> clearHistory(String brandId) {
        return new DataTask<>(() -> remove(brandId, true));
    }

    private synchronized int remove(String brandId, boolean closedOnly) {
        int removed = 0;
        for (Iterator<MessageType> it = messages.iterator(); it.hasNext(); ) {
            // A message's brand comes from its dialog, so messages whose dialog is unknown are
            // kept here.
            CardFrontBinding dialog = manager.dialogsManager.getDialog(it.next().getDialogId());
            if (dialog != null && brandId.equals(dialog.getBrandId())
                    && (!closedOnly || dialog.getState() == DialogState.CLOSE)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    @Override
    public synchronized void removeStaleMessages(String brandId) {
        for (Iterator<MessageType> it = messages.iterator(); it.hasNext(); ) {
            CardFrontBinding dialog = manager.dialogsManager.getDialog(it.next().getDialogId());
            // Unlike remove, this drops a message whose dialog is unknown; only messages of a
            // known dialog of this brand stay.
            if (dialog == null || !brandId.equals(dialog.getBrandId())) {
                it.remove();
            }
        }
    }

    /** Forgets the forms of the closed conversation. */
    public void clear() {
        // Only the forms go; messages and acknowledgements stay.
        store.clear();
    }

    /** Forgets the forms of a brand's session. */
    public void clearSession(String brandId) {
        store.clear();
    }

    /** Forgets what was acknowledged. */
    public synchronized void resetAll() {
        acknowledged.clear();
    }

    public synchronized void clearAll() {
        // The row and file maps and both counters are left as they are. Old rows then resolve to
        // null through getRow, and new rows keep counting from the last id.
        messages.clear();
        acknowledged.clear();
        store.clear();
    }
}
