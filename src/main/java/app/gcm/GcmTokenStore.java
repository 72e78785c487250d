/*
 * Keeps one push token in the private SharedPreferences file "AA_GCM" under "GCM_TOKEN", with
 * static methods to save, compare and clear it.
 */
package app.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmTokenStore {
    public static boolean isStoredToken(String token, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AA_GCM", Context.MODE_PRIVATE);

        // With nothing saved, the sentinel default is returned, so a real token compares false; a
        // null token also gives false, since equals(null) is false.
        String registeredToken = prefs.getString("GCM_TOKEN", "GCM_TOKEN_NOT_DEFINED");

        if(registeredToken.equals(token)) {
            return true;
        }

        return false;
    }

    public static void clearToken(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        SharedPreferences prefs = context.getSharedPreferences("AA_GCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("GCM_TOKEN");
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    public static void saveToken(String token, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AA_GCM", Context.MODE_PRIVATE);

        prefs.edit().putString("GCM_TOKEN", token).apply();
    }
}
