/*
 * Clears stale visitor, message and conversation records for the task's brand, then copies the
 * active conversation's agent id into the visitor store. execute calls
 * SessionManager.beginDatabaseLoad and hands the work to BackgroundRunner, so it returns before
 * any cleanup runs. loadDatabase calls endDatabaseLoad and only then reports success to the
 * listener.
 */
package app.tasks;

import app.logging.Logger;
import config.ConversationStore;
import config.ConsumerStore;
import config.MessageStore;
import config.SessionManager;
import threading.BackgroundRunner;
import config.Conversation;

public class DatabaseTask extends BrandTask {

    private static final String TAG = "DataBaseTask";

    private final ConsumerStore visitorStore;
    private final MessageStore messageStore;
    private final ConversationStore conversationStore;

    public DatabaseTask(ConsumerStore visitorStore, MessageStore messageStore, ConversationStore conversationStore) {
        this.visitorStore = visitorStore;
        this.messageStore = messageStore;
        this.conversationStore = conversationStore;
    }

    private void loadDatabase() {
        visitorStore.removeStaleVisitors(brandId);
        messageStore.removeStaleMessages(brandId);
        conversationStore.removeStaleConversations(brandId);
        Conversation activeConversation = conversationStore.getActiveConversation();
        // With no active conversation, the assigned agent id in the visitor store is left as it
        // was.
        if (activeConversation != null) {
            visitorStore.setAssignedAgentId(activeConversation.getAgentId());
        }
        SessionManager.endDatabaseLoad();
        listener.onSuccess();
    }

    @Override
    public String getTaskName() {
        return "DataBaseTask";
    }

    @Override
    public void execute() {
        Logger.instance.debug(TAG, "Running Database loading task...");

        SessionManager.beginDatabaseLoad();
        BackgroundRunner.run(this::loadDatabase);
    }
}
