/*
 * Bus event carrying a Session; accept calls onInit on a visitor that must be a LifecycleVisitor,
 * or the cast fails.
 */
package app.event.auth;

import eventbus.BaseEvent;
import lifecycle.Session;
import lifecycle.LifecycleVisitor;
import visitor.EventVisitor;

public class InitEvent extends BaseEvent {
    private Session session;

    public InitEvent(Session session) {
        super("InitEvent");
        this.session = session;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((LifecycleVisitor) visitor).onInit(this);
    }

    public Session getSession() {
        return session;
    }
}
