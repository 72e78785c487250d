/*
 * Callback that loads an image from a URL into an ImageView; ImagePagerAdapter implements it so
 * page views can send image requests back to it.
 */
package app.pager;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
