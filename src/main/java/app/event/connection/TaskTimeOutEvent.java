/*
 * Bus event dispatched to ServiceVisitor.onTaskTimeOut, holding the timed-out task's TaskHandle
 * and its Task2 key. onTimeout reports the failure through the handle's listener with
 * TaskStatus.TIMEOUT and a new TimeoutException. getTaskId reads the id from that same handle.
 */
package app.event.connection;

import app.messaging.controller.Task2;
import app.messaging.controller.TaskStatus;
import app.tasks.TaskHandle;
import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

import java.util.concurrent.TimeoutException;

public class TaskTimeOutEvent extends BaseEvent {
    final private TaskHandle task;
    private Task2 key;

    public TaskTimeOutEvent(TaskHandle task, Task2 key) {
        super("TaskTimeOutEvent");

        this.task = task;
        this.key = key;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onTaskTimeOut(this);
    }

    public void onTimeout() {
        this.task.getListener().onFailed(key, TaskStatus.TIMEOUT, new TimeoutException());
    }

    public String getTaskId() {
        return task.getId();
    }
}
