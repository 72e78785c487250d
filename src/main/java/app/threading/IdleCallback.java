/*
 * A single method with no arguments and no result, so it can be given as a lambda.
 */
package app.threading;

/**
 * Told when a dispatch queue has run all its work.
 */
public interface IdleCallback {
    void queueIdle();
}
