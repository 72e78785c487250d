package app.data;

/**
 * A source of the app's stored data; each kind of data has its own repository.
 */
public interface Repository {
}
