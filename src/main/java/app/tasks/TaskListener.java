/*
 * Errors name the failed task along with what caused the failure.
 */
package app.tasks;

import app.messaging.controller.Task2;

/**
 * Told how a setup step ended.
 */
public interface TaskListener {
    void onTaskSuccess();

    void onTaskError(Task2 type, Throwable cause);
}
