/*
 * Data-free bus event dispatched to ServiceVisitor.onBackground; accept requires the visitor to be
 * a ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class BackgroundEvent extends BaseEvent {
    public BackgroundEvent() {
        super("BackgroundEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onBackground(this);
    }
}
