/*
 * Persists the device's registration id in private SharedPreferences; reads return "0000" until an
 * id is saved.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The id this device was registered under with the breakdown service. It reads "0000" until the
 * device has been registered.
 */
public final class DeviceIdStore {
    private static final String PREFERENCES = "DEVICE_ID_STORE";
    private static final String KEY = "DEVICE_UNIQUE_IDENTIFIER";

    private DeviceIdStore() {
    }

    public static String getDeviceId(Context context) {
        return preferences(context).getString(KEY, "0000");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new id, but a crash before the write may lose it.
        preferences(context).edit().putString(KEY, deviceId).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
