/*
 * Contract pairing a string key with a function from one bitmap to another.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    String key();

    Bitmap transform(Bitmap bitmap);
}
