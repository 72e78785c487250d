/*
 * Implements ImageLoadListener with empty callbacks, so binding, page scroll, start and end events
 * are all ignored.
 */
package image.loading

import android.widget.ImageView

class NoOpImageListener : ImageLoadListener {
    override fun onImageBind(imageView: ImageView, imageUrl: String) {

    }

    override fun onPageScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        
    }

    override fun onStart() {
    }

    override fun onEnd() {
    }

}
