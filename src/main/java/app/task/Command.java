/*
 * Represents one runnable action with no input or result, started by execute().
 */
package app.task;

public interface Command {
    void execute();
}
