package app.tasks;

/**
 * Tracks the state of the library's connection tasks for the controller.
 */
public class TaskManager {
}
