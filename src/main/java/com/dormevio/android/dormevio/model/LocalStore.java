/*
 * Declares a string key-value store whose init step takes an Android Context.
 */
package com.dormevio.android.dormevio.model;

import android.content.Context;

public interface LocalStore {
    void init(Context context);
    void put(String key, String value);
    String get(String key);
}
