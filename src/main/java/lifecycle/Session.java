/*
 * Receives the end of initialisation and supplies the app settings.
 */
package lifecycle;

import settings.AppSettings;

/**
 * Told when the library has finished initialising.
 */
public interface Session {
    void onInitialized();

    AppSettings getAppSettings();
}
