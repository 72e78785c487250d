/*
 * Data-free bus event dispatched to ServiceVisitor.onNetworkLost; a visitor of another type makes
 * the cast in accept fail.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class NetworkLostEvent extends BaseEvent {
    public NetworkLostEvent() {
        super("NetworkLostEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onNetworkLost(this);
    }
}
