/*
 * Bus event dispatched to ServiceVisitor.onConnect with a forced flag that stays false unless the
 * boolean constructor sets it; that constructor chains to the default one, so the event name is
 * set once.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class ConnectEvent extends BaseEvent {
    private boolean forced = false;

    public ConnectEvent() {
        super("ConnectEvent");
    }

    public ConnectEvent(boolean forced) {
        this();

        this.forced = forced;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onConnect(this);
    }

    public boolean isForced() {
        return forced;
    }
}
