/*
 * Bus event dispatched to ServiceVisitor.onTaskSuccess, carrying the name of the succeeded task
 * exactly as passed to the constructor.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class TaskSuccessEvent extends BaseEvent {
    private String taskName;

    public TaskSuccessEvent(String taskName) {
        super("TaskSuccessEvent");

        this.taskName = taskName;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onTaskSuccess(this);
    }

    public String getTaskName() {
        return taskName;
    }
}
