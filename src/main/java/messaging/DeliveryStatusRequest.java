/*
 * Sends one accept-status event covering many messages. The status goes by its enum name, so READ
 * is sent as "READ", together with the sequence numbers and the optional metadata. The metadata
 * stays null unless setDeliveryStatusInfo was called before the data is built.
 */
package messaging;

import java.util.List;

import app.conversation.JsonArrayHolder;
import messaging.conversation.NamedRequest;
import messaging.conversation.PublishEventRequest;
import model.AcceptStatus;

/**
 * Tells the server the consumer's delivery status (accepted, read, ...) of the messages with the
 * given sequence numbers in a dialog, with their delivery-status metadata when there is any.
 */
public class DeliveryStatusRequest extends NamedRequest<Object, DeliveryStatusRequest> {
    private final String conversationId;
    private final String dialogId;
    private final AcceptStatus status;
    private final List<Integer> sequenceNumbers;
    private JsonArrayHolder deliveryStatusInfo;

    public DeliveryStatusRequest(String targetId, String conversationId, String dialogId, AcceptStatus status, List<Integer> sequenceNumbers) {
        super(targetId);
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.status = status;
        this.sequenceNumbers = sequenceNumbers;
    }

    public void setDeliveryStatusInfo(JsonArrayHolder deliveryStatusInfo) {
        this.deliveryStatusInfo = deliveryStatusInfo;
    }

    @Override
    protected String getData() {
        // The list is copied to primitives in order, so [3, 7] becomes {3, 7}. The elements must
        // not be null, since unboxing a null throws.
        int[] sequenceList = new int[sequenceNumbers.size()];
        for (int i = 0; i < sequenceList.length; i++) {
            sequenceList[i] = sequenceNumbers.get(i);
        }
        return new PublishEventRequest(dialogId, conversationId, PublishEventRequest.EventType.AcceptStatusEvent,
                status.name(), sequenceList, deliveryStatusInfo).buildRequest(getRequestId());
    }
}
