/*
 * Bus event dispatched to ServiceVisitor.onShutDown, carrying the ShutdownReason passed to the
 * constructor, which getReason returns to the handler.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import shutdown.ShutdownReason;
import visitor.EventVisitor;

public class ShutDownEvent extends BaseEvent {
    private ShutdownReason reason;

    public ShutDownEvent(ShutdownReason reason) {
        super("ShutDownEvent");

        this.reason = reason;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onShutDown(this);
    }

    public ShutdownReason getReason() {
        return reason;
    }
}
