/*
 * Data-free bus event dispatched to ServiceVisitor.onSecondaryConnect; accept requires a
 * ServiceVisitor, or the cast throws.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class SecondaryConnectEvent extends BaseEvent {
    public SecondaryConnectEvent() {
        super("SecondaryConnectEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onSecondaryConnect(this);
    }
}
