// Stand-in for the encrypted preferences library (encryption.EncryptedPreferences), which no
// registry serves: values are kept in the SharedPreferences file it wraps, unencrypted; a string
// array is stored as one string with its elements separated by a unit separator.
package encryption;

import android.content.SharedPreferences;

public class EncryptedPreferences {
    private static final String SEPARATOR = "\u001f";
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    EncryptedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String[] getStringArray(String key) {
        String joined = preferences.getString(key, null);
        if (joined == null) {
            return null;
        }
        return joined.isEmpty() ? new String[0] : joined.split(SEPARATOR, -1);
    }

    public void putStringArray(String key, String[] values) {
        editor.putString(key, String.join(SEPARATOR, values)).apply();
    }

    public void remove(String key) {
        editor.remove(key);
    }

    public void apply() {
        editor.apply();
    }
}
