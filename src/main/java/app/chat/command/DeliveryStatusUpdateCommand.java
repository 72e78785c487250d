/*
 * Reports a delivery status to the server for messages named by their sequence numbers. The three
 * constructors chain. The list form sets the ids, the single-number form wraps its number in a
 * one-element list and adds a status, and the last form also attaches extra status info. execute
 * does nothing while the messaging session is CLOSE, fills in a missing status from a per-account
 * feature flag and then dispatches a DeliveryStatusRequest.
 */
package app.chat.command;

import app.messaging.controller.Branding2;

import app.task.Command;
import sdk.FeatureFlags;
import common.SessionState;

import app.conversation.JsonArrayHolder;

import dispatch.TaskDispatcher;

import java.util.Arrays;
import java.util.List;

import app.logging.Logger;

import messaging.DeliveryStatusRequest;

import model.AcceptStatus;

/**
 * send a delivery status event to the server for the given messages.
 *
 */
public class DeliveryStatusUpdateCommand implements Command {

    private JsonArrayHolder deliveryStatusInfo;
    private AcceptStatus status;
    private String conversationId;
    private String accountId;
    private String eventId;
    private String consumerId;
    private List<Integer> sequenceNumbers;

    public DeliveryStatusUpdateCommand(String conversationId, String accountId, String endUserId, String eventId, List<Integer> sequenceNumbers) {
        this.conversationId = conversationId;
        this.accountId = accountId;
        this.eventId = eventId;
        consumerId = endUserId;
        this.sequenceNumbers = sequenceNumbers;
    }

    public DeliveryStatusUpdateCommand(String conversationId, String accountId, String endUserId, String eventId, int sequenceNumber, AcceptStatus status) {
        // Arrays.asList returns a fixed-size list, so any later add or remove on sequenceNumbers
        // would throw.
        this(conversationId, accountId, endUserId, eventId, Arrays.asList(sequenceNumber));
        this.status = status;
    }

    public DeliveryStatusUpdateCommand(String conversationId, String accountId, String endUserId, String eventId, int sequenceNumber, AcceptStatus status, JsonArrayHolder deliveryStatusInfo) {
        this(conversationId, accountId, endUserId, eventId, sequenceNumber, status);
        this.deliveryStatusInfo = deliveryStatusInfo;
    }

    @Override
    public void execute() {
        SessionState currentConnectionState = Branding2.getInstance().getMessagingManager().getSession().getState();

        if (currentConnectionState == SessionState.CLOSE) {
            return;
        }

        // Only the list constructor leaves status null. If there is an account id and its flag is
        // on, status becomes READ and is sent. Otherwise status is set to ACCEPT and the method
        // returns without sending. Because status is no longer null, a second execute on the same
        // object would send ACCEPT.
        if (status == null) {
            if (accountId != null && FeatureFlags.getInstance().isEnabled(accountId)) {
                status = AcceptStatus.READ;
            } else {
                status = AcceptStatus.ACCEPT;
                return;
            }
        }

        DeliveryStatusRequest request = new DeliveryStatusRequest(conversationId, consumerId, eventId, status, sequenceNumbers);
        // Stays null unless the seven-argument constructor was used.
        request.setDeliveryStatusInfo(deliveryStatusInfo);

        Logger.instance.debug("DeliveryStatusUpdateCommand",
                String.format("Sending status update request to the agent. Sequence: %s, Status: %s",
                        sequenceNumbers, this.status));
        TaskDispatcher.getInstance().dispatch(request);
    }

}
