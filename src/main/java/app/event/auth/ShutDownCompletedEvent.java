/*
 * Data-free bus event handed to LifecycleVisitor.onShutDownCompleted; the visitor passed to accept
 * must be a LifecycleVisitor.
 */
package app.event.auth;

import eventbus.BaseEvent;
import lifecycle.LifecycleVisitor;
import visitor.EventVisitor;

public class ShutDownCompletedEvent extends BaseEvent {
    public ShutDownCompletedEvent() {
        super("ShutDownCompletedEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((LifecycleVisitor) visitor).onShutDownCompleted(this);
    }
}
