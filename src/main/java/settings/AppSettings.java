package settings;

/**
 * The host app's settings for the messaging library, handed over when it initialises.
 */
public class AppSettings {
}
