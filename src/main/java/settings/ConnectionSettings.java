package settings;

/**
 * The connection settings of the library's account session.
 */
public class ConnectionSettings {
}
