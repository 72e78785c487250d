/*
 * Maps each setup step to the task it fails. GET_CLOCK and GET_USER both report as CONNECT, so
 * callers cannot tell them apart by task.
 */
package messaging.controller;

import app.messaging.controller.Task2;

/**
 * Which request of a messaging session's setup failed, and the connection task it is reported as.
 */
public enum TaskError {
    GET_CLOCK(Task2.CONNECT),
    GET_USER(Task2.CONNECT),
    SUBSCRIBE(Task2.SUBSCRIBE),
    QUERY_MESSAGES(Task2.QUERY_MESSAGES);

    private final Task2 task;

    TaskError(Task2 task) {
        this.task = task;
    }

    public Task2 getTask() {
        return task;
    }
}
