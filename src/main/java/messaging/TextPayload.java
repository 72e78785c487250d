/*
 * Builds a consumer conversation request from the app's package name, normal TTR, the brand and
 * any campaign context of the current view. When the answer comes, its conversation id confirms
 * the temporary conversation and dialog kept under the target id. The forms manager then moves the
 * messages kept under TEMP_DIALOG to that id.
 */
package messaging;

import org.json.JSONException;

import app.messaging.controller.MessagingManager;
import json.JsonObject;
import messaging.conversation.ConsumerConversationRequest;
import messaging.conversation.ConversationRequestBase.ConversationResponse;
import messaging.conversation.NamedRequest;
import model.TtrType;
import sdk.CampaignContext;
import sdk.ConversationViewParams;
import sdk.SdkInstance;
import socket.ResponseHandler;

/**
 * Asks the server to open a conversation for the brand; the conversation and dialog stored under
 * temporary ids get the conversation id the server answers with, and the dialog opens.
 */
public class TextPayload extends NamedRequest<ConversationResponse, TextPayload> {
    private final MessagingManager services;
    private final String targetId;
    private final String brandId;
    private long timestamp = System.currentTimeMillis();

    public TextPayload(MessagingManager services, String targetId, String brandId, String conversationId, String dialogId) {
        super(targetId);
        this.services = services;
        this.targetId = targetId;
        this.brandId = brandId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    protected String getData() {
        ConversationViewParams viewParams = services.getConversationViewParams();
        // The campaign context is sent only when both the view params and their campaign info
        // exist; otherwise null goes in its place.
        CampaignContext campaignContext = viewParams != null && viewParams.getCampaignInfo() != null
                ? viewParams.getCampaignInfo().getCampaignContext() : null;
        // SdkInstance.instance must already hold a context here, since its package name is read
        // while the request is built.
        return new ConsumerConversationRequest(SdkInstance.instance.getContext().getPackageName(), TtrType.NORMAL,
                brandId, null, campaignContext).buildRequest(getRequestId());
    }

    @Override
    protected ResponseHandler<ConversationResponse, TextPayload> getResponseHandler() {
        return new ResponseHandler<ConversationResponse, TextPayload>() {
            @Override
            public String getResponseName() {
                return null;
            }

            @Override
            protected ConversationResponse parseResponse(JsonObject json) throws JSONException {
                return new ConversationResponse(json);
            }

            @Override
            protected boolean handleResponse(ConversationResponse response) {
                String conversationId = response.getConversation().conversationId;
                // The conversation is confirmed before the dialog, and both before the forms move.
                // The dialog is confirmed with the conversation id, not with a dialog id.
                services.conversationManager.confirmTempConversation(targetId, conversationId);
                // The dialog is named first: a message kept for it from then on goes under its name.
                services.dialogsManager.confirmTempDialog(targetId, conversationId);
                services.formsManager.moveMessages("TEMP_DIALOG", conversationId);
                return true;
            }
        };
    }
}
