/*
 * Contract for a bitmap store keyed by strings, reporting current size and limit.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap get(String key);

    void put(String key, Bitmap value);

    int size();

    int maxSize();
}
