/*
 * An event visitor with one handler per lifecycle event: init, logout, the end of the pre-logout
 * step, and a completed shut-down.
 */
package lifecycle;

import app.event.auth.InitEvent;
import app.event.auth.LogoutEvent;
import app.event.auth.PreLogoutCompletedEvent;
import app.event.auth.ShutDownCompletedEvent;
import visitor.EventVisitor;

/**
 * Handles the init, logout and shut-down events of the messaging library.
 */
public interface LifecycleVisitor extends EventVisitor {
    void onInit(InitEvent event);
    void onLogout(LogoutEvent event);
    void onPreLogoutCompleted(PreLogoutCompletedEvent event);
    void onShutDownCompleted(ShutDownCompletedEvent event);
}
