/*
 * Data-free bus event dispatched to ServiceVisitor.onServiceOn; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class ServiceOnEvent extends BaseEvent {
    public ServiceOnEvent() {
        super("ServiceOnEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onServiceOn(this);
    }
}
