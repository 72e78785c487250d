/*
 * Data-free bus event dispatched to ServiceVisitor.onServiceOff; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class ServiceOffEvent extends BaseEvent {
    public ServiceOffEvent() {
        super("ServiceOffEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onServiceOff(this);
    }
}
