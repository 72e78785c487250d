/*
 * The implementations read the session id and listener inside execute, so both are set before it
 * runs.
 */
package app.tasks;

/**
 * One step of a messaging session's setup, run for a session (the brand it connects) and
 * reporting its outcome to its listener.
 */
public interface Task {
    void setSessionId(String sessionId);

    void setTaskListener(TaskListener listener);

    void execute();
}
