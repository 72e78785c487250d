/*
 * Immutable pair of a failed task's code and message.
 */
package results;

/**
 * Details a failed task reports: a code and a message.
 */
public class TaskResult {
    public final int code;
    public final String message;

    public TaskResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
