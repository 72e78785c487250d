package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.task.DataTask;
import core.Callback2;
import model.DialogState;

/**
 * Keeps the dialogs of the open conversations; the active dialog is the latest one still open or
 * pending.
 */
public class AppConfig implements ConversationStore {
    private final List<CardFrontBinding> dialogs = new ArrayList<>();
    private final Map<String, Integer> lastServerSequences = new HashMap<>();

    public static boolean isStageFieldEnabled() {
        return true;
    }

    public static boolean isDialogCloseSupported() {
        return true;
    }

    public synchronized void addDialog(CardFrontBinding dialog) {
        dialogs.add(dialog);
    }

    public synchronized CardFrontBinding getActiveDialog() {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            DialogState state = dialogs.get(i).getState();
            if (state == DialogState.OPEN || state == DialogState.PENDING) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized Conversation getActiveConversation() {
        CardFrontBinding dialog = getActiveDialog();
        return dialog == null ? null : new Conversation(dialog);
    }

    @Override
    public synchronized void removeStaleConversations(String brandId) {
        for (Iterator<CardFrontBinding> it = dialogs.iterator(); it.hasNext(); ) {
            if (!brandId.equals(it.next().getBrandId())) {
                it.remove();
            }
        }
    }

    /**
     * Gathers the dialogs of a conversation into the given list, latest last, and gives the
     * conversation as its latest dialog shows it; a conversation with no dialog is an error.
     */
    public void queryMessages(String conversationId, List<CardFrontBinding> found, boolean includeClosed,
                              boolean silent, Callback2<Conversation, Exception> callback) {
        synchronized (this) {
            for (CardFrontBinding dialog : dialogs) {
                if (conversationId.equals(dialog.getConversationId()) && (includeClosed || dialog.isActive())) {
                    found.add(dialog);
                }
            }
        }
        if (found.isEmpty()) {
            callback.onError(new Exception("No dialog in conversation " + conversationId));
        } else {
            callback.onSuccess(new Conversation(found.get(found.size() - 1)));
        }
    }

    public synchronized void reset() {
        dialogs.clear();
    }

    public synchronized CardFrontBinding getDialog(String dialogId) {
        for (CardFrontBinding dialog : dialogs) {
            if (dialog.getDialogId().equals(dialogId)) {
                return dialog;
            }
        }
        return null;
    }

    public DataTask<CardFrontBinding> loadDialog(String dialogId) {
        return new DataTask<>(() -> getDialog(dialogId));
    }

    public DataTask<List<CardFrontBinding>> getDialogsForConversation(String conversationId) {
        return new DataTask<>(() -> {
            synchronized (this) {
                List<CardFrontBinding> found = new ArrayList<>();
                for (CardFrontBinding dialog : dialogs) {
                    if (conversationId.equals(dialog.getConversationId())) {
                        found.add(dialog);
                    }
                }
                return found;
            }
        });
    }

    /**
     * Keeps the dialog of a conversation asked of the server, under temporary ids, until the
     * server names them.
     */
    public synchronized void addTempDialog(String targetId, String brandId, long requestId) {
        dialogs.add(new CardFrontBinding(targetId, brandId, "TEMP_CONVERSATION", "TEMP_DIALOG", DialogState.PENDING));
    }

    /**
     * The server named the conversation asked for: the temporary dialog of the target takes the
     * conversation's id and opens.
     */
    public void confirmTempDialog(String targetId, String conversationId) {
        CardFrontBinding temp = null;
        synchronized (this) {
            for (CardFrontBinding dialog : dialogs) {
                if ("TEMP_DIALOG".equals(dialog.getDialogId()) && targetId.equals(dialog.getTargetId())) {
                    temp = dialog;
                }
            }
        }
        if (temp != null) {
            temp.confirm(conversationId);
        }
    }

    /**
     * Keeps a dialog whose messages wait in the queue, from the given place on, until it is asked
     * of the server.
     */
    public synchronized void createPendingDialog(String targetId, String brandId, long queueTime) {
        CardFrontBinding dialog = new CardFrontBinding(targetId, brandId, "TEMP_CONVERSATION", "TEMP_DIALOG", DialogState.QUEUED);
        dialog.setFirstMessagePositionInQueue(queueTime);
        dialogs.add(dialog);
    }

    public synchronized void updateDialogState(String dialogId, DialogState state) {
        CardFrontBinding dialog = getDialog(dialogId);
        if (dialog != null) {
            dialog.setState(state);
        }
    }

    /** Marks the dialog closed as the conversation's snapshot says; the task gives the dialog. */
    public DataTask<CardFrontBinding> updateClosedDialog(ConversationSnapshot snapshot, CardFrontBinding dialog, boolean notify) {
        return new DataTask<>(() -> {
            dialog.setState(DialogState.CLOSE);
            return dialog;
        });
    }

    /** Removes a brand's dialogs; the task gives how many. */
    public DataTask<Integer> removeDialogs(String brandId) {
        return new DataTask<>(() -> remove(brandId, false));
    }

    /** Removes a brand's closed dialogs; the task gives how many. */
    public DataTask<Integer> clearHistory(String brandId) {
        return new DataTask<>(() -> remove(brandId, true));
    }

    private synchronized int remove(String brandId, boolean closedOnly) {
        int removed = 0;
        for (Iterator<CardFrontBinding> it = dialogs.iterator(); it.hasNext(); ) {
            CardFrontBinding dialog = it.next();
            if (brandId.equals(dialog.getBrandId()) && (!closedOnly || dialog.getState() == DialogState.CLOSE)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Keeps the latest sequence the server gave in a conversation. */
    public synchronized void updateLastServerSequence(String conversationId, int sequence) {
        Integer last = lastServerSequences.get(conversationId);
        if (last == null || sequence > last) {
            lastServerSequences.put(conversationId, sequence);
        }
    }

    public synchronized void clearAll() {
        dialogs.clear();
        lastServerSequences.clear();
    }
}
