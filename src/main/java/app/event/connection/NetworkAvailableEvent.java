/*
 * Data-free bus event dispatched to ServiceVisitor.onNetworkAvailable; a visitor of another type
 * makes the cast in accept fail.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class NetworkAvailableEvent extends BaseEvent {
    public NetworkAvailableEvent() {
        super("NetworkAvailableEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onNetworkAvailable(this);
    }
}
