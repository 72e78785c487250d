/*
 * Has one abstract method, so Java code can supply it as a lambda.
 */
package callbacks;

/**
 * Told when the connections are shut down and the library may come to the foreground again.
 */
public interface ShutdownReason {
    void onForegroundReady();
}
