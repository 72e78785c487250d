/*
 * Bus event for logging out one Account, dispatched to LifecycleVisitor.onLogout. It also carries
 * an optional InitEvent, which is null until setInitEvent is called, and a completed flag that
 * starts false and changes only through setCompleted.
 */
package app.event.auth;

import lifecycle.Account;
import eventbus.BaseEvent;
import lifecycle.LifecycleVisitor;
import visitor.EventVisitor;

public class LogoutEvent extends BaseEvent {

    private Account account;
    private InitEvent initEvent = null;
    private boolean completed;

    public LogoutEvent(Account account) {
        super("LogoutEvent");

        this.account = account;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((LifecycleVisitor) visitor).onLogout(this);
    }

    public InitEvent getInitEvent() {
        return initEvent;
    }

    public Account getAccount() {
        return account;
    }

    public void setInitEvent(InitEvent initEvent) {
        this.initEvent = initEvent;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}
