/*
 * Data-free bus event dispatched to ServiceVisitor.onBackgroundTimeout; a visitor that is not a
 * ServiceVisitor makes accept throw ClassCastException.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class BackgroundTimeoutEvent extends BaseEvent {
    public BackgroundTimeoutEvent() {
        super("BackgroundTimeoutEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onBackgroundTimeout(this);
    }
}
