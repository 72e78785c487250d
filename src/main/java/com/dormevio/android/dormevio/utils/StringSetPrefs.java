package com.dormevio.android.dormevio.utils;

import com.dormevio.android.dormevio.AppLog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import encryption.EncryptedPreferences;

@SuppressWarnings("unused")
public class StringSetPrefs {

    private static final String logTag = "j";

    /**
     * Returns a set copy of the string values in the encrypted preferences. Modifications to
     * the set are not saved.
     *
     * @param encryptedpreferences Encrypted preferences object
     * @param name The name of the set key
     * @return The set of string values
     */
    public static Set<String> getStringSet( final EncryptedPreferences encryptedpreferences, final String name) {
        // A null array gives an empty set, never null. LinkedHashSet keeps the stored order and
        // collapses duplicates.
        if (encryptedpreferences == null) {
            throw new IllegalArgumentException("encryptedpreferences cannot be null");
        }

        final String[] encryptedValues = encryptedpreferences.getStringArray(name);
        if (encryptedValues == null) {
            return new LinkedHashSet<>();
        }

        return new LinkedHashSet<>(Arrays.asList(encryptedValues));
    }

    /**
     * Stores a set of string values for the specified key in encrypted preferences
     *
     * @param encryptedpreferences The encrypted preferences object
     * @param encryptedkey The key name for the specified value
     * @param set The values that will be stored
     */
    public static void putStringSet(final EncryptedPreferences encryptedpreferences, final String encryptedkey,
            final Set<String> set) {
        if (encryptedpreferences == null) {
            throw new IllegalArgumentException("encryptedpreferences cannot be null");
        }

        // A null set leaves whatever is stored unchanged, rather than clearing it.
        if (set == null) {
            AppLog.logVerbose(logTag, "set is null so returning otherwise there will be a null pointer");
            return;
        }

        // The array is written in the set's iteration order.
        encryptedpreferences.putStringArray(encryptedkey, set.toArray(new String[set.size()]));
    }
}
