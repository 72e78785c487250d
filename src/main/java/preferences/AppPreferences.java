/*
 * One shared instance reads and writes a private SharedPreferences file named
 * messaging_preferences, looked up from the library's context on every call. Every key gets the
 * brand id as a prefix, so brands keep separate values under the same name. Writes use apply, so
 * they return before the change reaches disk.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkInstance;

/**
 * The messaging library's stored settings, kept per brand. Until the library has a context,
 * reads give the fallback and writes are dropped.
 */
public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        Context context = SdkInstance.instance.getContext();
        // Looking the file up on each call means reads start working as soon as a context appears,
        // since no null is kept.
        return context == null ? null : context.getSharedPreferences("messaging_preferences", Context.MODE_PRIVATE);
    }

    private static String key(String key, String brandId) {
        // Example: key pusher for brand 123 is stored as 123_pusher, and a null brand id gives
        // null_pusher.
        return brandId + "_" + key;
    }

    public boolean getBoolean(String key, String brandId, boolean fallback) {
        SharedPreferences preferences = preferences();
        return preferences == null ? fallback : preferences.getBoolean(key(key, brandId), fallback);
    }

    public String getString(String key, String brandId, String fallback) {
        SharedPreferences preferences = preferences();
        return preferences == null ? fallback : preferences.getString(key(key, brandId), fallback);
    }

    /**
     * Passing a null value to putString acts as removing the key in SharedPreferences.
     */
    public void setString(String key, String brandId, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key(key, brandId), value).apply();
        }
    }

    public void putBoolean(String key, String brandId, boolean value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putBoolean(key(key, brandId), value).apply();
        }
    }

    public void remove(String key, String brandId) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(key(key, brandId)).apply();
        }
    }
}
