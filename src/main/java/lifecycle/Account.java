package lifecycle;

/**
 * Told when the library's account session starts and stops.
 */
public abstract class Account {
    public abstract void onStart();

    public abstract void onStop();
}
