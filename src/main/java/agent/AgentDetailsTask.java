/*
 * Fetches an agent's profile only while the conversation it was requested for is still the active
 * dialog. The result goes to the manager's updateAgentDetails with the force flag given at
 * construction. The request is queued on the shared TaskDispatcher, so execute returns before the
 * profile arrives, and a failed fetch is only logged.
 */
package agent;

import app.conversation.UserProfile;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import config.CardFrontBinding;
import dispatch.TaskDispatcher;
import messaging.GetUserRequest;
import messaging.conversation.GetUserProfileRequest.GetUserProfileResponse;
import requests.TaskListener;

/**
 * Fetches the profile of the agent assigned to a consumer's conversation, over the socket of the
 * conversation's brand, and hands it to the controller, which keeps it as the conversation's agent.
 */
public class AgentDetailsTask {
    private final MessagingManager manager;
    private final String consumerId;
    private final String agentId;
    private final String conversationId;
    private final boolean forceUpdate;

    public AgentDetailsTask(MessagingManager manager, String consumerId, String agentId, String conversationId, boolean forceUpdate) {
        this.manager = manager;
        this.consumerId = consumerId;
        this.agentId = agentId;
        this.conversationId = conversationId;
        this.forceUpdate = forceUpdate;
    }

    public void execute() {
        CardFrontBinding dialog = manager.dialogsManager.getActiveDialog();
        // The active dialog may have changed or closed between scheduling and running; fetching
        // then would attach this agent to another conversation, so the task stops here.
        if (dialog == null || !conversationId.equals(dialog.getConversationId())) {
            Logger.instance.debug("AgentDetailsTask", "Conversation " + conversationId + " of " + consumerId + " is no longer active");
            return;
        }
        // The brand comes from the dialog; the consumer id is used only in the log line.
        String brandId = dialog.getBrandId();
        GetUserRequest request = new GetUserRequest(manager, brandId, UserProfile.ProfileType.AGENT, agentId);
        request.setListener(new TaskListener<GetUserProfileResponse>() {
            @Override
            public void onSuccess(GetUserProfileResponse response) {
                manager.updateAgentDetails(response.getProfile(), forceUpdate);
            }

            @Override
            public void onError() {
                Logger.instance.warning("AgentDetailsTask", "No details of agent " + agentId + " in conversation " + conversationId);
            }
        });
        TaskDispatcher.getInstance().enqueue(request);
    }
}
