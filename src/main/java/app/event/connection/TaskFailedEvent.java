/*
 * Bus event that reports a failed task to ServiceVisitor.onTaskFailed. It carries the task name,
 * its Task2 key, a TaskStatus and the exception. The longer constructor also stores a TaskResult,
 * while the shorter one leaves getDetails returning null. The status and details fields are not
 * final, but no method changes them after construction, so every value stays as the constructor
 * set it.
 */
package app.event.connection;

import app.messaging.controller.Task2;
import app.messaging.controller.TaskStatus;
import results.TaskResult;
import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class TaskFailedEvent extends BaseEvent {
    private final String taskName;
    private final Task2 task;
    private final Exception cause;
    private TaskResult details;
    private TaskStatus status;

    public TaskFailedEvent(String taskName, Task2 task, TaskStatus status, Exception cause) {
        super("TaskFailedEvent");

        this.taskName = taskName;
        this.task = task;
        this.cause = cause;
        this.status = status;
    }

    public TaskFailedEvent(String taskName, Task2 task, TaskStatus status, TaskResult taskResult, Exception cause) {
        super("TaskFailedEvent");

        this.taskName = taskName;
        this.task = task;
        this.cause = cause;
        this.details = taskResult;
        this.status = status;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onTaskFailed(this);
    }

    public Exception getCause() {
        return cause;
    }

    public TaskResult getDetails() {
        return details;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public String getTaskName() {
        return taskName;
    }

    public Task2 getTask() {
        return task;
    }
}
