/*
 * Makes sure agent details for the brand's active conversation have been asked for. If the
 * connection cache already has agent info, the task succeeds at once. Otherwise an
 * AgentDetailsTask is started only when the active conversation exists, is active and has an agent
 * id.
 */
package app.tasks;

import android.text.TextUtils;

import app.logging.Logger;
import config.Conversation;
import app.messaging.controller.MessagingManager;
import agent.AgentDetailsTask;

public class GetAgentUserTask extends MessagingBrandTask {

    private static final String TAG = "GetAgentUserTask";

    private final MessagingManager messagingManager;

    public GetAgentUserTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    /**
     * Common end of every lookup path: it flags the brand's connection cache as agent-requested,
     * logs, and reports success.
     */
    private void finishWithMessage(String message) {
        Logger.instance.debug(TAG, message);
        messagingManager.connectionManager.getConnectionCache(brandId).setAgentRequested(true);
        listener.onSuccess();
    }

    @Override
    public void execute() {
        if (messagingManager.connectionManager.getConnectionCache(brandId).hasAgentInfo()) {
            listener.onSuccess();
        } else {
            Logger.instance.info(TAG, "Running get updated user task...");
            Conversation conversation = messagingManager.dialogsManager.getActiveConversation();
            if (conversation == null || !conversation.isActive()) {
                finishWithMessage("No active conversation");
            } else {
                String agentId = conversation.getAgentId();
                if (TextUtils.isEmpty(agentId)) {
                    finishWithMessage("No assigned agent for current conversation");
                } else {
                    // Success is reported right after this task starts, not when the agent details
                    // come back.
                    new AgentDetailsTask(messagingManager, conversation.getUserId(), agentId, conversation.getConversationId(), false).execute();
                    finishWithMessage("Bringing assigned agent details...");
                }
            }

        }
    }
}
