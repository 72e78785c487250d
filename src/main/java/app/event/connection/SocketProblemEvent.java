/*
 * Data-free bus event dispatched to ServiceVisitor.onSocketProblem; accept casts the visitor to
 * ServiceVisitor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class SocketProblemEvent extends BaseEvent {
    public SocketProblemEvent() {
        super("SocketProblemEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onSocketProblem(this);
    }
}
