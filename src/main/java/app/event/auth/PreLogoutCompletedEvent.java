/*
 * Data-free bus event whose accept casts the visitor to LifecycleVisitor and calls
 * onPreLogoutCompleted, so other visitor types throw ClassCastException.
 */
package app.event.auth;

import eventbus.BaseEvent;
import lifecycle.LifecycleVisitor;
import visitor.EventVisitor;

public class PreLogoutCompletedEvent extends BaseEvent {

    public PreLogoutCompletedEvent() {
        super("PreLogoutCompletedEvent");
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((LifecycleVisitor) visitor).onPreLogoutCompleted(this);
    }
}
