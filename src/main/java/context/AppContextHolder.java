/*
 * Keeps the application Context in static fields for code that has none of its own.
 */
package context;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;
    private static Context fallbackContext;

    public static Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        // Reading before init throws rather than returning null.
        throw new NullPointerException("Context is null , must init first!");
    }

    public static Context getContextOrFallback() {
        Context context = fallbackContext;
        return context != null ? context : appContext;
    }

    public static void init(Context context) {
        // Only the first init stores a context; later calls are ignored.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
