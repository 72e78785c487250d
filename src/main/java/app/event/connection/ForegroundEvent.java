/*
 * Data-free bus event dispatched to ServiceVisitor.onForeground; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class ForegroundEvent extends BaseEvent {
    public ForegroundEvent() {
        super("ForegroundEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onForeground(this);
    }
}
