package config;

/**
 * The state of the library's session with the messaging server.
 */
public class SessionConfig {
}
