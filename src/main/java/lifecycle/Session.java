package lifecycle;

/**
 * Told when the library has finished initialising.
 */
public interface Session {
    void onInitialized();
}
