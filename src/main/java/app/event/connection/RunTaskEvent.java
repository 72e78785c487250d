/*
 * Bus event dispatched to ServiceVisitor.onRunTask, carrying a task id and a retry count, both 0
 * with the no-argument constructor. toString appends the id to the base text, so task 7 ends in "
 * #7"; retries has package access and no getter.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class RunTaskEvent extends BaseEvent {
    int retries = 0;
    private int taskId;

    public RunTaskEvent() {
        super("RunTaskEvent");
    }

    public RunTaskEvent(int taskId, int retries) {
        super("RunTaskEvent");
        this.taskId = taskId;
        this.retries = retries;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onRunTask(this);
    }

    @Override
    public String toString() {
        return super.toString() + " #" + taskId;
    }
}
