/*
 * Data-free bus event dispatched to ServiceVisitor.onDisconnect; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class DisconnectEvent extends BaseEvent {
    public DisconnectEvent() {
        super("DisconnectEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onDisconnect(this);
    }
}
