/*
 * Data-free bus event dispatched to ServiceVisitor.onSendState; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class SendStateEvent extends BaseEvent {
    public SendStateEvent() {
       super("SendStateEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onSendState(this);
    }
}
