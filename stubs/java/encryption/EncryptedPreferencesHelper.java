// Stand-in for the encrypted preferences library's factory (see EncryptedPreferences).
package encryption;

import android.content.SharedPreferences;

public class EncryptedPreferencesHelper {
    private static final EncryptedPreferencesHelper INSTANCE = new EncryptedPreferencesHelper();

    public static EncryptedPreferencesHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each call returns a new, uncached wrapper.
     */
    public EncryptedPreferences getEncryptedPreferences(SharedPreferences preferences) {
        return new EncryptedPreferences(preferences);
    }
}
