/*
 * Pairs an id with a failure listener; both are fixed at construction and only read afterwards.
 */
package app.tasks;

import app.messaging.controller.Task2;
import app.messaging.controller.TaskStatus;

/**
 * A running task: its id and the listener its outcome goes to.
 */
public class TaskHandle {
    public interface Listener {
        /**
         * Only failure is reported, with the failed task, its status and the cause.
         */
        void onFailed(Task2 task, TaskStatus status, Exception cause);
    }

    private final String id;
    private final Listener listener;

    public TaskHandle(String id, Listener listener) {
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public Listener getListener() {
        return listener;
    }
}
